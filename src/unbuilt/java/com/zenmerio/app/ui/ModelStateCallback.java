/*
 * Feeds one argument, together with the stored model and state, to one of four ScreensKt handlers.
 * Kinds 0 to 2 expect a String, and any other kind expects a z.n_2 scope.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import com.zenmerio.app.AppViewModel;

public final class ModelStateCallback
implements t3.c_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final AppViewModel model;
    public final Z_2 state;

    public ModelStateCallback(AppViewModel model, Z_2 state, int kind) {
        this.kind = kind;
        this.model = model;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 reaches saveText after the switch, 1 goes to saveAddress, 2 to saveCode, and
        // every other value, such as 3, goes to favoritesContent. A String passed to that default
        // branch throws ClassCastException.
        switch (this.kind) {
            default: {
                z.n_2 scope = (z.n_2)value;
                return ScreensKt$OrganizeFavoritesDialog$2.favoritesContent(this.model, this.state, scope);
            }
            case 2: {
                String text = (String)value;
                return ScreensKt$AccountScreen$buttons$1.saveCode(this.model, this.state, text);
            }
            case 1: {
                String text = (String)value;
                return ScreensKt$AccountScreen$buttons$1.saveAddress(this.model, this.state, text);
            }
            case 0: 
        }
        String text = (String)value;
        return ScreensKt$AccountScreen$buttons$1.saveText(this.model, this.state, text);
    }
}
