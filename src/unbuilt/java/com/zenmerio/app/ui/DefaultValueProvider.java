/*
 * Zero-argument supplier that returns one of eight default values from the screen and theme
 * bodies, chosen by the key captured at construction.
 */
package com.zenmerio.app.ui;

import functions.ActionFunction;

// Supplies the default value picked by key.
public final class DefaultValueProvider implements ActionFunction {
    public final int key;

    public DefaultValueProvider(int key) {
        this.key = key;
    }

    @Override
    public final Object invoke() {
        switch (key) {
            case 0:
                return ComponentsKt.defaultValue();
            case 1:
                return DetailScreensKt.defaultValue();
            case 2:
                return LoginScreenKt.defaultValue();
            case 3:
                return LoginScreenKt.defaultExtraValue();
            case 4:
                return PlayerScreenKt.defaultValue();
            case 5:
                return ScreensKt.defaultValue();
            case 6:
                return ScreensKt.defaultExtraValue();
            // Any key outside 0 to 6, such as 7 or a negative number, returns the theme default.
            default:
                return ThemeKt.defaultValue();
        }
    }
}
