/*
 * Async callback that passes its stored event name and handler to the delivered EventReceiver's
 * removeHandler once it is available, and ignores failure.
 */
package com.pribelio.laazyvidrotate;

final class StringEventRemover implements AsyncCallback {
    private final String name;
    private final EventHandler value;

    StringEventRemover(EngineWrapper wrapper, String name, EventHandler handler) {
        this.name = name;
        this.value = handler;
    }

    @Override
    public final void onSuccess(Object receiver) {
        ((EventReceiver) receiver).removeHandler(this.name, this.value);
    }

    @Override
    public final void onFailure(Throwable error) {
    }
}
