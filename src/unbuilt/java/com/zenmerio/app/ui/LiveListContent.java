/*
 * Captures every input of the live channel list so that one invoke, given a z.n_2 scope, can build
 * either the live list or the wide list. The two constructors take the same fifteen values in
 * different orders and differ only in the kind they fix: 0 leads to liveListContent and 1 to
 * wideListContent. Both targets receive identical arguments in identical order, so a new field
 * must be added to both constructors and both calls.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import java.util.List;

public final class LiveListContent
implements t3.c_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final int count;
    public final List items;
    public final AppViewModel model;
    public final MediaItem item;
    public final List groups;
    public final Q.Y_2 first;
    public final Z_2 flagA;
    public final Z_2 flagC;
    public final Z_2 flagB;
    public final Z_2 flagD;
    public final int page;
    public final Z_2 state;
    public final Q.Y_2 second;
    public final List categories;
    public final WideState wide;

    public LiveListContent(List items, AppViewModel model, MediaItem item, int page, Z_2 state, Q.Y_2 first, Q.Y_2 second, List groups, List categories, int count, Z_2 flagA, Z_2 flagB, WideState wide, Z_2 flagC, Z_2 flagD) {
        // Items-first parameter order selects kind 0.
        this.kind = 0;
        this.items = items;
        this.model = model;
        this.item = item;
        this.page = page;
        this.state = state;
        this.first = first;
        this.second = second;
        this.groups = groups;
        this.categories = categories;
        this.count = count;
        this.flagA = flagA;
        this.flagB = flagB;
        this.wide = wide;
        this.flagC = flagC;
        this.flagD = flagD;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // The cast runs before the switch, so every kind needs a z.n_2 argument, and a wrong type
        // throws ClassCastException on either path.
        z.n_2 scope = (z.n_2)value;
        switch (kind) {
            default: {
                return LiveScreenKt.wideListContent(this.page, this.count, this.first, this.second, this.state, this.flagA, this.flagB, this.flagC, this.flagD, this.model, this.item, this.wide, this.items, this.groups, this.categories, scope);
            }
            case 0: 
        }
        return LiveScreenKt.liveListContent(this.page, this.count, this.first, this.second, this.state, this.flagA, this.flagB, this.flagC, this.flagD, this.model, this.item, this.wide, this.items, this.groups, this.categories, scope);
    }

    public LiveListContent(Z_2 state, int page, Q.Y_2 first, Q.Y_2 second, List items, AppViewModel model, MediaItem item, List groups, int count, List categories, Z_2 flagA, Z_2 flagB, WideState wide, Z_2 flagC, Z_2 flagD) {
        // State-first parameter order selects kind 1, and any kind other than 0 reaches
        // wideListContent.
        this.kind = 1;
        this.state = state;
        this.page = page;
        this.first = first;
        this.second = second;
        this.items = items;
        this.model = model;
        this.item = item;
        this.groups = groups;
        this.count = count;
        this.categories = categories;
        this.flagA = flagA;
        this.flagB = flagB;
        this.wide = wide;
        this.flagC = flagC;
        this.flagD = flagD;
    }
}
