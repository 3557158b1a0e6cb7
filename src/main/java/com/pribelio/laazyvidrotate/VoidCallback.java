/*
 * Callback with no arguments, signalled through onComplete.
 */
package com.pribelio.laazyvidrotate;

public interface VoidCallback {
    void onComplete();
}
