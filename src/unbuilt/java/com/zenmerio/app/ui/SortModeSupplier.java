/*
 * Binds a SortMode to a Q.Y_2. Selector 0 calls ScreensKt.applySortMode and any other selector
 * calls ScreensKt.isSortModeActive, each with the mode and the state.
 */
package com.zenmerio.app.ui;

import M3.a_2;

public final class SortModeSupplier implements a_2 {
    public final Q.Y_2 $focus$delegate;
    public final int selector;
    public final SortMode this$0;

    public SortModeSupplier(SortMode mode, Q.Y_2 mutableState, int i) {
        this.selector = i;
        this.this$0 = mode;
        this.$focus$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ScreensKt.applySortMode(this.this$0, this.$focus$delegate);
            default:
                return ScreensKt.isSortModeActive(this.this$0, this.$focus$delegate);
        }
    }
}
