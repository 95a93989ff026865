/*
 * Binds a view model, a media item and an index. When invoked with a composer and an Integer
 * change value, it passes all five, unchanged, to one of three static row or hero functions.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class ScreenPairLambda implements M3.e_2 {

    // 0 -> DetailScreensKt.detailCardRow
    // 1 -> DetailScreensKt.detailInfoRow
    // otherwise -> ScreensKt.showHero
    public final int kind;

    public final AppViewModel viewModel;
    public final MediaItem item;
    public final int index;

    /**
     * Kind is stored as given, after the index. A value of 2, and any value other than 0 or 1,
     * goes to the default branch.
     */
    public ScreenPairLambda(AppViewModel viewModel, MediaItem item, int index, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.item = item;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return DetailScreensKt.detailCardRow(this.viewModel, this.item, this.index, (Q.l_2) composer, ((Integer) changed).intValue());
            case 1:
                return DetailScreensKt.detailInfoRow(this.viewModel, this.item, this.index, (Q.l_2) composer, ((Integer) changed).intValue());
            default:
                return ScreensKt.showHero(this.viewModel, this.item, this.index, (Q.l_2) composer, ((Integer) changed).intValue());
        }
    }
}
