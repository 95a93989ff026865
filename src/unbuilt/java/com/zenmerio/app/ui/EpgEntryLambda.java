/*
 * Wraps one of three composable calls as a two-argument callback that is invoked with a Composer
 * and an Integer of flags; the captured target and index are passed through unchanged.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.data.EpgEntry;

import functions.NoArgFunction;
import functions.ProgressListener;

import runtime.Composer;

/** Composable lambda over one captured value and an index, selected by mode. */
public final class EpgEntryLambda implements ProgressListener {
    public final int mode;
    public final Object target;
    public final int index;

    @Override
    public final Object invoke(Object one, Object two) {
        int mode = this.mode;
        Composer composer = (Composer) one;
        int flags = ((Integer) two).intValue();
        // Mode 0 treats target as an EPG entry, mode 1 as a no-argument function and any other
        // mode as a ProgressListener, so a target of the wrong type throws ClassCastException.
        switch (mode) {
            case 0 -> {
                return LiveScreenKt.epgRowItem((EpgEntry) this.target, index, composer, flags);
            }
            case 1 -> {
                return MainScreenKt.updateScreenSaver((NoArgFunction) this.target, index, composer, flags);
            }
            default -> {
                return ThemeKt.invokeEliteTheme((ProgressListener) this.target, index, composer, flags);
            }
        }
    }

    public EpgEntryLambda(int index, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }
}
