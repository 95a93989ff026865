/*
 * Holds a media item, three booleans and a number. It replays them in that order, followed by the
 * composer and the unboxed change value, to one of two ComponentsKt functions.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.data.MediaItem;

public final class MediaItemFlagLambda implements M3.e_2 {

    // Which of the wrapped calls invoke() makes.
    public final int kind;

    public final MediaItem mediaItem;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final int number;

    /**
     * Kind is taken last and stored as given. A value of 0 selects the first function; every other
     * value selects the variant.
     */
    public MediaItemFlagLambda(MediaItem mediaItem, boolean flagA, boolean flagB, boolean flagC, int number, int kind) {
        this.kind = kind;
        this.mediaItem = mediaItem;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.number = number;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return ComponentsKt.mediaItemRecompose(this.mediaItem, this.flagA, this.flagB, this.flagC, this.number, (Q.l_2) composer, ((Integer) changed).intValue());
            default:
                return ComponentsKt.mediaItemVariantRecompose(this.mediaItem, this.flagA, this.flagB, this.flagC, this.number, (Q.l_2) composer, ((Integer) changed).intValue());
        }
    }
}
