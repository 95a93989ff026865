/*
 * Binds a SortMode and a state into a no-argument action. Kind 0 calls selectSortMode and any
 * other kind calls applySortMode.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

public final class SortModeAction
implements t3.a_2 {
    // seleciona qual corpo executar
    public final int kind;
    /**
     * Passed unchanged as the first argument to both targets.
     */
    public final SortMode mode;
    public final Z_2 state;

    public SortModeAction(SortMode mode, Z_2 state, int kind) {
        this.kind = kind;
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return ScreensKt.applySortMode(this.mode, this.state);
            }
            case 0: 
        }
        return ScreensKt.selectSortMode(this.mode, this.state);
    }
}
