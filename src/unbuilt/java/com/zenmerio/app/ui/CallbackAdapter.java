package com.zenmerio.app.ui;

import events.Callback;
import events.Listener;

/** Listener that holds a {@link Callback}. */
public final class CallbackAdapter implements Listener {
    /**
     * Stored as given. This class adds no listener behaviour of its own.
     */
    public final Callback callback;

    public CallbackAdapter(Callback callback) {
        this.callback = callback;
    }
}
