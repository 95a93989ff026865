/*
 * A no-argument action that applies one of five operations to the stored model and state, chosen
 * by the kind passed at construction.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import com.zenmerio.app.AppViewModel;

public final class ModelStateAction
implements t3.a_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final AppViewModel model;
    public final Z_2 state;

    public ModelStateAction(AppViewModel model, Z_2 state, int kind) {
        this.kind = kind;
        this.model = model;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kind 0 exits the switch to confirmAction and kinds 1 to 3 have their own cases. Any
        // other value, such as 4 or 9, runs retryPlayback, so an out-of-range kind still calls
        // that handler instead of throwing.
        switch (this.kind) {
            default: {
                return PlayerScreenKt.retryPlayback(this.model, this.state);
            }
            case 3: {
                return MainScreenKt.confirmExit(this.model, this.state);
            }
            case 2: {
                return ScreensKt$AccountScreen$buttons$1$1$28.confirm(this.model, this.state);
            }
            case 1: {
                return ScreensKt$AccountScreen$buttons$1.resetAction(this.model, this.state);
            }
            case 0: 
        }
        return ScreensKt$AccountScreen$buttons$1.confirmAction(this.model, this.state);
    }
}
