/*
 * Single-argument callback shared by two guide lists: kind 0 calls fullGuideRow for one MediaItem
 * and kind 1 calls the player's miniGuide. Each constructor fixes kind, and invoke passes the
 * stored list, click action, model, index, state and the m_2 argument to the matching function.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import java.text.SimpleDateFormat;
import java.util.List;

import z.m_2;

public final class DateFormatCallback implements M3.c_2 {
    public final int kind;
    public final List items;
    public final a_2 onClick;
    public final AppViewModel model;
    /**
     * Holds a MediaItem for kind 0 and a SimpleDateFormat for kind 1; invoke casts it by kind, so
     * the pairing must match.
     */
    public final Object item;
    public final int index;
    public final h0.s_2 state;

    public DateFormatCallback(List list, a_2 onClick, AppViewModel appViewModel, MediaItem mediaItem, int i2, h0.s_2 state) {
        this.kind = 0;
        this.items = list;
        this.onClick = onClick;
        this.model = appViewModel;
        this.item = mediaItem;
        this.index = i2;
        this.state = state;
    }

    /**
     * Takes model before onClick, the reverse of the first constructor.
     */
    public DateFormatCallback(List list, AppViewModel appViewModel, a_2 onClick, int i2, h0.s_2 state, SimpleDateFormat simpleDateFormat) {
        this.kind = 1;
        this.items = list;
        this.model = appViewModel;
        this.onClick = onClick;
        this.index = i2;
        this.state = state;
        this.item = simpleDateFormat;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return LiveScreenKt.fullGuideRow(this.items, this.onClick, this.model, (MediaItem) this.item, this.index, this.state, (m_2) obj);
            default:
                return PlayerScreenKt.miniGuide(this.items, this.model, this.onClick, this.index, this.state, (SimpleDateFormat) this.item, (m_2) obj);
        }
    }
}
