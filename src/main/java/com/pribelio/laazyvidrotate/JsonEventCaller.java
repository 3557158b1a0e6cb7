/*
 * Async callback that passes its stored event name and JSON payload to the delivered receiver's
 * sendEvent once it arrives, and does nothing on failure.
 */
package com.pribelio.laazyvidrotate;

import org.json.JSONObject;

final class JsonEventCaller implements AsyncCallback {
    private final String name;
    private final JSONObject value;

    JsonEventCaller(EngineWrapper wrapper, String name, JSONObject value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The receiver must be an EventReceiver, or the cast throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object receiver) {
        ((EventReceiver) receiver).sendEvent(this.name, this.value);
    }

    @Override
    public final void onFailure(Throwable error) {
    }
}
