package com.pribelio.laazyvidrotate;

/**
 * A {@code ResultCallback} is used to deliver a result.
 */
public interface ResultCallback {
    /**
     * Callback method to be invoked when a result is ready.
     *
     * @param result The result received.
     */
    void onResult(Result result);
}
