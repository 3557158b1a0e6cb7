package com.pribelio.laazyvidrotate;

/**
 * Compile-only: the callback the *Caller and *Remover classes implement.
 */
interface AsyncCallback {
    /**
     * The receiver is typed Object, so implementers check and cast it themselves.
     */
    void onSuccess(Object receiver);

    void onFailure(Throwable error);
}
