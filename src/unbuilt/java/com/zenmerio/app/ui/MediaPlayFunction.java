/*
 * Pairs a view model, a media item and a Q.Y_2 with one of two LiveScreenKt calls, chosen by the
 * constructor. Taking the state first sets selector 0, where invoke casts its argument to z.m_2
 * and calls channelOptions. Taking the view model first sets selector 1, where invoke casts it to
 * String and calls playMediaItem.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import z.m_2;

public final class MediaPlayFunction implements M3.c_2 {
    public final MediaItem $item;
    public final AppViewModel $vm;
    public final Q.Y_2 $wide$delegate;
    public final int selector;

    public MediaPlayFunction(Q.Y_2 mutableState, AppViewModel appViewModel, MediaItem mediaItem) {
        this.selector = 0;
        this.$wide$delegate = mutableState;
        this.$vm = appViewModel;
        this.$item = mediaItem;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return LiveScreenKt.channelOptions(this.$wide$delegate, this.$vm, this.$item, (m_2) obj);
            default:
                return LiveScreenKt.playMediaItem(this.$vm, this.$item, this.$wide$delegate, (String) obj);
        }
    }

    /**
     * Takes the same three values as the constructor above, so parameter order alone decides that
     * the String-taking path runs.
     */
    public MediaPlayFunction(AppViewModel appViewModel, MediaItem mediaItem, Q.Y_2 mutableState) {
        this.selector = 1;
        this.$vm = appViewModel;
        this.$item = mediaItem;
        this.$wide$delegate = mutableState;
    }
}
