/*
 * Two-argument callback that forwards a captured title, text and count, with the composer and flag
 * int, to one of three text bodies chosen by value.
 */
package com.zenmerio.app.ui;

import functions.ProgressListener;
import runtime.Composer;

// Forwards the captured texts to the body picked by value.
public final class ScreenLambda implements ProgressListener {
    public final int value;
    public final String title;
    public final String text;
    public final int count;

    /**
     * The parameter order is title, count, value, text, but invoke passes title, text and count in
     * that order.
     */
    public ScreenLambda(String title, int count, int value, String text) {
        this.value = value;
        this.title = title;
        this.text = text;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The arguments are unpacked once before the switch, so a wrong composer type or a null
        // flag fails for every value.
        Composer composer = (Composer) obj;
        int flags = ((Integer) obj2).intValue();
        switch (value) {
            case 0:
                return ComponentsKt.titledTextContent(title, text, count, composer, flags);
            case 1:
                return ComponentsKt.captionTextContent(title, text, count, composer, flags);
            default:
                return ScreensKt.titledTextContent(title, text, count, composer, flags);
        }
    }
}
