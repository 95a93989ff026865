/*
 * No-argument action covering two unrelated screens: kind 0 calls toggleFavoriteAndConfirm with
 * the stored MediaItem, and kind 1 calls onLoginClick with a second Q.Y_2 held in item.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class FavoriteItemAction implements a_2 {
    public final int kind;
    public final boolean enabled;
    public final AppViewModel model;
    public final Q.Y_2 state;
    public final Object item;

    /**
     * Picked over the other constructor when the third argument is a Q.Y_2; this sets kind 1 and
     * stores that value in item.
     */
    public FavoriteItemAction(boolean enabled, AppViewModel model, Q.Y_2 state, Q.Y_2 item) {
        this.kind = 1;
        this.enabled = enabled;
        this.model = model;
        this.state = state;
        this.item = item;
    }

    public FavoriteItemAction(boolean enabled, AppViewModel model, MediaItem item, Q.Y_2 state) {
        this.kind = 0;
        this.enabled = enabled;
        this.model = model;
        this.item = item;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MediaItem item = (MediaItem) this.item;
                return ScreensKt$OrganizeFavoritesDialog$2$1$1$2.toggleFavoriteAndConfirm(this.enabled, this.model, item, this.state);
            }
            default: {
                AppViewModel model = this.model;
                // item is cast back to Q.Y_2 here, so it must have come from the first
                // constructor.
                return LoginScreenKt.onLoginClick(this.enabled, model, this.state, (Q.Y_2) this.item);
            }
        }
    }
}
