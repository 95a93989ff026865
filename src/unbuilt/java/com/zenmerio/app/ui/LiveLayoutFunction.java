/*
 * Captures fifteen values once and passes them, plus the z.m_2 given to invoke, to one of two
 * LiveScreenKt builders. The second constructor stores selector 0, which calls wideLiveCard; the
 * first stores selector 1, which calls wideLiveGrid. Both constructors take the same values in
 * different orders, so which overload a call site resolves to decides the builder. Both builders
 * receive the two ints first, then the Q.X_2 and Q.Y_2 holders, then the view model, item and wide
 * state, then the three lists, and last the scope.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import java.util.List;

import z.m_2;

public final class LiveLayoutFunction implements M3.c_2 {
    public final int selector;
    public final Q.Y_2 selectedState;
    public final int position;
    public final Q.X_2 focusIndex;
    public final Q.X_2 scrollIndex;
    public final List items;
    public final AppViewModel $vm;
    public final MediaItem item;
    public final List groups;
    public final int offset;
    public final List entries;
    public final Q.Y_2 expandedState;
    public final Q.Y_2 queryState;
    public final WideState wide;
    public final Q.Y_2 focusState;
    public final Q.Y_2 tickerState;

    /**
     * Stores selector 1. position and offset are both ints, and several parameters share the Q.Y_2
     * or List type, so swapping any of them at a call site still compiles; match each argument by
     * its name.
     */
    public LiveLayoutFunction(Q.Y_2 selectedState, int position, Q.X_2 focusIndex, Q.X_2 scrollIndex, List items, AppViewModel appViewModel, MediaItem item, List groups, int offset, List entries, Q.Y_2 expandedState, Q.Y_2 queryState, WideState wide, Q.Y_2 focusState, Q.Y_2 tickerState) {
        this.selector = 1;
        this.selectedState = selectedState;
        this.position = position;
        this.focusIndex = focusIndex;
        this.scrollIndex = scrollIndex;
        this.items = items;
        this.$vm = appViewModel;
        this.item = item;
        this.groups = groups;
        this.offset = offset;
        this.entries = entries;
        this.expandedState = expandedState;
        this.queryState = queryState;
        this.wide = wide;
        this.focusState = focusState;
        this.tickerState = tickerState;
    }

    @Override
    public final Object invoke(Object obj) {
        int selector = this.selector;
        // The cast runs before the switch, so a non-null argument that is not a z.m_2 throws
        // ClassCastException whichever builder is selected.
        m_2 lazyItemScope = (m_2) obj;
        switch (selector) {
            case 0:
                return LiveScreenKt.wideLiveCard(this.position, this.offset, this.focusIndex, this.scrollIndex, this.selectedState, this.expandedState, this.queryState, this.focusState, this.tickerState, this.$vm, this.item, this.wide, this.items, this.groups, this.entries, lazyItemScope);
            default:
                return LiveScreenKt.wideLiveGrid(this.position, this.offset, this.focusIndex, this.scrollIndex, this.selectedState, this.expandedState, this.queryState, this.focusState, this.tickerState, this.$vm, this.item, this.wide, this.items, this.groups, this.entries, lazyItemScope);
        }
    }

    /**
     * Stores selector 0. This parameter order (items, view model, item, position first) differs
     * from the other constructor's, so switching a call between builders means reordering the
     * arguments, not only changing the selector.
     */
    public LiveLayoutFunction(List items, AppViewModel appViewModel, MediaItem item, int position, Q.Y_2 selectedState, Q.X_2 focusIndex, Q.X_2 scrollIndex, List groups, List entries, int offset, Q.Y_2 expandedState, Q.Y_2 queryState, WideState wide, Q.Y_2 focusState, Q.Y_2 tickerState) {
        this.selector = 0;
        this.items = items;
        this.$vm = appViewModel;
        this.item = item;
        this.position = position;
        this.selectedState = selectedState;
        this.focusIndex = focusIndex;
        this.scrollIndex = scrollIndex;
        this.groups = groups;
        this.entries = entries;
        this.offset = offset;
        this.expandedState = expandedState;
        this.queryState = queryState;
        this.wide = wide;
        this.focusState = focusState;
        this.tickerState = tickerState;
    }
}
