/*
 * Builds one of two lists from an m_2 argument: kind 0 calls populateChannelList and kind 1 calls
 * showBrowseItem. The four Object fields hold different types per kind, set by the matching
 * constructor and cast back in invoke, so each field's meaning depends on which constructor built
 * the object.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.MediaKind;

import java.util.List;

import z.m_2;

public final class ListCallback implements M3.c_2 {
    public final int kind;
    public final List items;
    public final AppViewModel model;
    public final M3.c_2 onSelect;
    /**
     * String for kind 0, MediaKind for kind 1.
     */
    public final Object filter;
    /**
     * An h0.s_2 for kind 0, a Q.Y_2 for kind 1.
     */
    public final Object state;
    /**
     * A second c_2 callback for kind 0, a MediaItem for kind 1.
     */
    public final Object item;
    /**
     * An a_2 for kind 0, a Q.Y_2 for kind 1.
     */
    public final Object onDismiss;

    public ListCallback(List items, AppViewModel model, M3.c_2 onSelect, String filter, h0.s_2 state, M3.c_2 item, a_2 onDismiss) {
        this.kind = 0;
        this.items = items;
        this.model = model;
        this.onSelect = onSelect;
        this.filter = filter;
        this.state = state;
        this.item = item;
        this.onDismiss = onDismiss;
    }

    public ListCallback(List items, MediaItem item, AppViewModel model, MediaKind filter, Q.Y_2 state, M3.c_2 onSelect, Q.Y_2 onDismiss) {
        this.kind = 1;
        this.items = items;
        this.item = item;
        this.model = model;
        this.filter = filter;
        this.state = state;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                m_2 scope = (m_2) value;
                return LiveScreenKt.populateChannelList(this.items, this.model, this.onSelect, (String) this.filter, (h0.s_2) this.state, (M3.c_2) this.item, (a_2) this.onDismiss, scope);
            }
            default: {
                m_2 scope = (m_2) value;
                return ScreensKt.showBrowseItem(this.items, (MediaItem) this.item, this.model, (MediaKind) this.filter, (Q.Y_2) this.state, this.onSelect, (Q.Y_2) this.onDismiss, scope);
            }
        }
    }
}
