/*
 * Wraps one of three composable views of a media item as a two-argument callback. The caller
 * passes a Composer and an Integer of flags, and invoke forwards them with the captured view
 * model, item and index. Mode 0 renders the content detail screen, mode 1 the favorite button and
 * any other mode the hero content.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import functions.ProgressListener;

import runtime.Composer;

/** Composable lambda that renders a view of one media item, selected by mode. */
public final class ModelItemLambda implements ProgressListener {
    public final int mode;
    public final MediaItem item;
    public final AppViewModel model;
    public final int index;

    @Override
    public final Object invoke(Object one, Object two) {
        int mode = this.mode;
        Composer composer = (Composer) one;
        int flags = ((Integer) two).intValue();
        switch (mode) {
            case 0 -> {
                return DetailScreensKt.invokeContentDetailScreen(model, item, index, composer, flags);
            }
            case 1 -> {
                return DetailScreensKt.invokeFavoriteButton(model, item, index, composer, flags);
            }
            default -> {
                return ScreensKt.HeroContent(model, item, index, composer, flags);
            }
        }
    }

    public ModelItemLambda(AppViewModel model, MediaItem item, int index, int mode) {
        this.mode = mode;
        this.model = model;
        this.item = item;
        this.index = index;
    }
}
