/*
 * Zero-argument action that passes a captured session function, stream category and state holder
 * to either a live-screen handler or a browse-screen handler when invoked.
 */
package com.zenmerio.app.ui;

import functions.ActionFunction;
import functions.ValueFunction;
import runtime.StateHolder;

import com.zenmerio.app.data.StreamCategory;

// Forwards the captured category selection to the handler picked by key.
public final class DeferredScreen implements ActionFunction {
    public final int key;
    public final ValueFunction session;
    public final StreamCategory category;
    public final StateHolder state;

    public DeferredScreen(ValueFunction session, StreamCategory category, StateHolder state, int key) {
        this.key = key;
        this.session = session;
        this.category = category;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Key 0 selects the LiveScreen handler; every other key selects the BrowseScreen handler,
        // and both receive the same three arguments.
        switch (key) {
            case 0:
                return LiveScreenKt$LiveScreen$14$1$4.handle(session, category, state);
            default:
                return ScreensKt$BrowseScreen$3$1$2$1$1$3.handle(session, category, state);
        }
    }
}
