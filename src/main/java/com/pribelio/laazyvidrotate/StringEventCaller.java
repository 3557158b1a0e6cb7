/*
 * Async callback that registers its stored handler under its stored event name on the delivered
 * EventReceiver once it is available, and ignores failure.
 */
package com.pribelio.laazyvidrotate;

final class StringEventCaller implements AsyncCallback {
    private final String name;
    private final EventHandler value;

    StringEventCaller(EngineWrapper wrapper, String name, EventHandler handler) {
        this.name = name;
        this.value = handler;
    }

    @Override
    public final void onSuccess(Object receiver) {
        ((EventReceiver) receiver).addHandler(this.name, this.value);
    }

    @Override
    public final void onFailure(Throwable error) {
    }
}
