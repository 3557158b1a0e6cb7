/*
 * Callback that receives three float values in one call.
 */
package com.pribelio.laazyvidrotate;

public interface FloatTripleListener {
    void onFloatsChanged(float n1, float n2, float n3);
}
