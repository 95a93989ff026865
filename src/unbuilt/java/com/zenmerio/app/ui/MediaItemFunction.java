/*
 * Binds a media item, a t_2 and an h0.s_2, and forwards them with the invoke argument to
 * LiveScreenKt. Selector 0 casts the argument to h0.m_2 and calls wideLiveKeyEvent; any other
 * selector casts it to h0.e_2 and calls wideLiveSelectItem, both in the order item, $seek,
 * $onEvent, argument.
 */
package com.zenmerio.app.ui;

import a0.t_2;

import com.zenmerio.app.data.MediaItem;

import h0.m_2;

public final class MediaItemFunction implements M3.c_2 {
    public final MediaItem $item;
    public final h0.s_2 $onEvent;
    public final t_2 $seek;
    public final int selector;

    /**
     * The second parameter lands in $seek and the third in $onEvent, the order in which invoke
     * passes them on.
     */
    public MediaItemFunction(MediaItem mediaItem, t_2 focusState, h0.s_2 callback, int i) {
        this.selector = i;
        this.$item = mediaItem;
        this.$seek = focusState;
        this.$onEvent = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                m_2 scope = (m_2) obj;
                return LiveScreenKt.wideLiveKeyEvent(this.$item, this.$seek, this.$onEvent, scope);
            default:
                h0.e_2 columnScope = (h0.e_2) obj;
                return LiveScreenKt.wideLiveSelectItem(this.$item, this.$seek, this.$onEvent, columnScope);
        }
    }
}
