package com.pribelio.laazyvidrotate;

import org.json.JSONObject;

/**
 * Compile-only: the receiver the *Caller and *Remover classes act on.
 */
interface EventReceiver {
    void destroy();

    void sendEvent(String name, JSONObject value);

    /**
     * Handlers are keyed by name; removal takes both the name and the handler.
     */
    void addHandler(String name, EventHandler handler);

    void removeHandler(String name, EventHandler handler);
}
