/*
 * Async callback that calls destroy on the delivered receiver, cast to EventReceiver, and ignores
 * failure.
 */
package com.pribelio.laazyvidrotate;

final class DestroyCaller implements AsyncCallback {
    DestroyCaller(EngineWrapper wrapper) {
    }

    @Override
    public final void onSuccess(Object receiver) {
        ((EventReceiver) receiver).destroy();
    }

    @Override
    public final void onFailure(Throwable error) {
    }
}
