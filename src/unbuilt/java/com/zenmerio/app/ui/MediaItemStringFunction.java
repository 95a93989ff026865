/*
 * Turns a String argument into a search call on the captured view model and item. Selector 0 calls
 * liveSearch, 1 calls wideLiveSearch, and any other value calls PlayerScreenKt.playerSearch.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class MediaItemStringFunction implements M3.c_2 {
    public final MediaItem $item;
    public final AppViewModel $vm;
    public final int selector;

    /**
     * The view model is the last constructor parameter but the first argument invoke passes on.
     */
    public MediaItemStringFunction(int i, MediaItem mediaItem, AppViewModel appViewModel) {
        this.selector = i;
        this.$item = mediaItem;
        this.$vm = appViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return LiveScreenKt.liveSearch(this.$vm, this.$item, (String) obj);
            case 1:
                return LiveScreenKt.wideLiveSearch(this.$vm, this.$item, (String) obj);
            default:
                return PlayerScreenKt.playerSearch(this.$vm, this.$item, (String) obj);
        }
    }
}
