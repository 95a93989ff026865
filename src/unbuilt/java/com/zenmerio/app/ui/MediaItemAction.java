/*
 * No-argument action on one MediaItem with eight branches picked by kind: 0 and 1 call
 * moveFavoriteUp and moveFavoriteDown, 2 to 5 call playItem, openPoster, openItem and
 * playMediaItem, 6 calls heroSection, and any other kind heroAction.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class MediaItemAction implements a_2 {
    public final int kind;
    public final AppViewModel model;
    public final MediaItem item;

    /**
     * Parameter order is kind, item, model, unlike the model-first order of the helpers it calls.
     */
    public MediaItemAction(int kind, MediaItem item, AppViewModel model) {
        this.kind = kind;
        this.model = model;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MediaItem item = this.item;
                return ScreensKt$OrganizeFavoritesDialog$2$1$1$2.moveFavoriteUp(this.model, item);
            }
            case 1: {
                MediaItem item = this.item;
                return ScreensKt$OrganizeFavoritesDialog$2$1$1$2.moveFavoriteDown(this.model, item);
            }
            case 2:
                return ComponentsKt.playItem(this.model, this.item);
            case 3:
                return ComponentsKt.openPoster(this.model, this.item);
            case 4:
                return DetailScreensKt.openItem(this.model, this.item);
            case 5:
                return PlayerScreenKt.playMediaItem(this.model, this.item);
            case 6:
                return ScreensKt.heroSection(this.model, this.item);
            // Reached by 7 and by any value outside 0 to 6.
            default:
                return ScreensKt.heroAction(this.model, this.item);
        }
    }
}
