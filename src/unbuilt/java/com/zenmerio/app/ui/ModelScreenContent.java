/*
 * Replays one of two ScreensKt restart calls with a stored model, action and index. The composer
 * and an Integer changed value arrive as the invoke arguments.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

public final class ModelScreenContent
implements t3.e_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final t3.a_2 action;
    public final int index;
    public final AppViewModel model;

    public ModelScreenContent(AppViewModel model, t3.a_2 action, int index, int kind) {
        this.kind = kind;
        this.model = model;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Both arguments are cast before the switch, so every kind needs a Q.l_2 and a non-null
        // Integer. Kind 0 calls restartModelScreen and any other value calls restartModelDialog.
        int kind = this.kind;
        Q.l_2 composer = (Q.l_2)first;
        int changed = (Integer)second;
        switch (kind) {
            default: {
                return ScreensKt.restartModelDialog(this.model, this.action, this.index, composer, changed);
            }
            case 0: 
        }
        return ScreensKt.restartModelScreen(this.model, this.action, this.index, composer, changed);
    }
}
