/*
 * Callback that delivers one string result through onResult.
 */
package com.pribelio.laazyvidrotate;

public interface StringCallback {
    void onResult(String arg);
}
