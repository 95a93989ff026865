/*
 * One-argument focus callback that passes a captured FocusManager together with the argument to
 * one of two main-screen handlers, chosen by value.
 */
package com.zenmerio.app.ui;

import focus.FocusManager;
import focus.FocusProperties;
import focus.FocusState;
import functions.ValueFunction;

// Focus callback of the main screen; value picks the handler.
public final class MainScreenFunction implements ValueFunction {
    public final int value;
    public final FocusManager key;

    public MainScreenFunction(FocusManager key, int value) {
        this.value = value;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        // Value 0 expects a FocusState argument and any other value expects FocusProperties; any
        // other argument type makes the cast throw ClassCastException.
        switch (value) {
            case 0:
                return MainScreenKt.onFocusChanged(key, (FocusState) obj);
            default:
                return MainScreenKt.applyFocusProperties(key, (FocusProperties) obj);
        }
    }
}
