/*
 * One-argument callback over a model: kind 0 unboxes an Integer for itemKey and any other kind
 * unboxes a Boolean for onToggleChanged.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

public final class PlayerToggleCallback implements M3.c_2 {
    public final int kind;
    public final AppViewModel model;

    public PlayerToggleCallback(AppViewModel model, int i2) {
        this.kind = i2;
        this.model = model;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Unboxing a null argument throws NullPointerException, as it does in the Boolean
                // branch.
                int intValue = (Integer) obj;
                return ScreensKt$OrganizeFavoritesDialog$2.itemKey(this.model, intValue);
            }
            default: {
                boolean booleanValue = (Boolean) obj;
                return PlayerScreenKt.onToggleChanged(this.model, booleanValue);
            }
        }
    }
}
