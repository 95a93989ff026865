/*
 * Wraps one of three text-rendering composables as a two-argument callback, forwarding the
 * captured text and index with the Composer and Integer flags; mode 0 renders the plot retry view,
 * mode 1 the plot and any other mode a screen title.
 */
package com.zenmerio.app.ui;

import functions.ProgressListener;

import runtime.Composer;

/** Composable lambda that renders a piece of text, selected by mode. */
public final class TextIndexLambda implements ProgressListener {
    public final int mode;
    public final String text;
    public final int index;

    @Override
    public final Object invoke(Object one, Object two) {
        int mode = this.mode;
        Composer composer = (Composer) one;
        int flags = ((Integer) two).intValue();
        switch (mode) {
            case 0 -> {
                return DetailScreensKt.invokePlotRetry(text, index, composer, flags);
            }
            case 1 -> {
                return DetailScreensKt.invokePlot(text, index, composer, flags);
            }
            default -> {
                return ScreensKt.screenTitle(text, index, composer, flags);
            }
        }
    }

    public TextIndexLambda(String text, int index, int mode) {
        this.mode = mode;
        this.text = text;
        this.index = index;
    }
}
