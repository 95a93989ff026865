/*
 * One-argument function bound to a MediaItem. Kind 0 checks it against a g_2 argument with
 * AppViewModel.matchesLastWatched; any other kind compares it with another MediaItem through
 * AppViewModel.isSameItem.
 */
package com.zenmerio.app;

import com.zenmerio.app.data.MediaItem;

import g3.g_2;

import kotlin.jvm.functions.Function1;

public final class MediaItemFunction implements Function1 {
    public final int kind;
    public final MediaItem item;

    public MediaItemFunction(MediaItem mediaItem, int i) {
        this.kind = i;
        this.item = mediaItem;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AppViewModel.matchesLastWatched(this.item, (g_2) obj);
            default:
                return AppViewModel.isSameItem(this.item, (MediaItem) obj);
        }
    }
}
