/*
 * Captures fifteen values from the wide live screen. On a single-argument invoke it passes all of
 * them, plus the argument cast to i0.b_2, to one of three static handlers. The three constructors
 * differ only in parameter order, and each sets its own kind, so the constructor that matches a
 * caller's argument types decides which handler runs. Invoke passes the fields to every handler in
 * one fixed order: slot, offset, onSelect, onAction, items, viewModel, mediaItem, entries,
 * position, groups, stateA, stateB, wideState, stateC and callback.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import java.util.List;

public final class WideLiveLambda implements M3.c_2 {

    // 0 -> LiveScreenKt$WideLive$5$5$8$1$1$1
    // 1 -> LiveScreenKt$WideLive$5$5$8$2$1$1
    // 2 -> LiveScreenKt$WideLive$5$5$8$3$1$1
    public final int kind;

    public final int slot;
    public final int offset;
    public final Q.X_2 onSelect;
    public final Q.X_2 onAction;
    public final List items;
    public final AppViewModel viewModel;
    public final MediaItem mediaItem;
    public final List entries;
    public final List groups;
    public final int position;
    public final Q.Y_2 stateA;
    public final Q.Y_2 stateB;
    public final WideState wideState;
    public final Q.Y_2 stateC;
    public final Q.W0_2 callback;

    /**
     * The kind 1 form ends its middle run with List entries, List groups, int position. Java
     * overload resolution uses that type sequence to tell it apart from the kind 2 form.
     */
    public WideLiveLambda(int slot, int offset, Q.X_2 onSelect, Q.X_2 onAction, List items, AppViewModel viewModel, MediaItem mediaItem, List entries, List groups, int position, Q.Y_2 stateA, Q.Y_2 stateB, WideState wideState, Q.Y_2 stateC, Q.W0_2 callback) {
        this.kind = 1;
        this.slot = slot;
        this.offset = offset;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.items = items;
        this.viewModel = viewModel;
        this.mediaItem = mediaItem;
        this.entries = entries;
        this.groups = groups;
        this.position = position;
        this.stateA = stateA;
        this.stateB = stateB;
        this.wideState = wideState;
        this.stateC = stateC;
        this.callback = callback;
    }

    /**
     * The kind 2 form places position between entries and groups, giving the sequence List, int,
     * List after the media item.
     */
    public WideLiveLambda(int slot, int offset, Q.X_2 onSelect, Q.X_2 onAction, List items, AppViewModel viewModel, MediaItem mediaItem, List entries, int position, List groups, Q.Y_2 stateA, Q.Y_2 stateB, WideState wideState, Q.Y_2 stateC, Q.W0_2 callback) {
        this.kind = 2;
        this.slot = slot;
        this.offset = offset;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.items = items;
        this.viewModel = viewModel;
        this.mediaItem = mediaItem;
        this.entries = entries;
        this.position = position;
        this.groups = groups;
        this.stateA = stateA;
        this.stateB = stateB;
        this.wideState = wideState;
        this.stateC = stateC;
        this.callback = callback;
    }

    /**
     * The kind 0 form takes offset later, after entries, so its second parameter is a Q.X_2 rather
     * than an int. Its first two parameter types alone set it apart from the other forms.
     */
    public WideLiveLambda(int slot, Q.X_2 onSelect, Q.X_2 onAction, List items, AppViewModel viewModel, MediaItem mediaItem, List entries, int offset, List groups, int position, Q.Y_2 stateA, Q.Y_2 stateB, WideState wideState, Q.Y_2 stateC, Q.W0_2 callback) {
        this.kind = 0;
        this.slot = slot;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.items = items;
        this.viewModel = viewModel;
        this.mediaItem = mediaItem;
        this.entries = entries;
        this.offset = offset;
        this.groups = groups;
        this.position = position;
        this.stateA = stateA;
        this.stateB = stateB;
        this.wideState = wideState;
        this.stateC = stateC;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // Position is passed before groups here, even though the kind 0 and kind 1
                // constructors take groups first. Fields are matched by name, so each handler
                // still receives the right values.
                return LiveScreenKt$WideLive$5$5$8$1$1$1.resetRowAndAct(this.slot, this.offset, this.onSelect, this.onAction, this.items, this.viewModel, this.mediaItem, this.entries, this.position, this.groups, this.stateA, this.stateB, this.wideState, this.stateC, this.callback, (i0.b_2) arg);
            case 1:
                return LiveScreenKt$WideLive$5$5$8$2$1$1.setCursorAndAct(this.slot, this.offset, this.onSelect, this.onAction, this.items, this.viewModel, this.mediaItem, this.entries, this.position, this.groups, this.stateA, this.stateB, this.wideState, this.stateC, this.callback, (i0.b_2) arg);
            default:
                return LiveScreenKt$WideLive$5$5$8$3$1$1.selectEpgItem(this.slot, this.offset, this.onSelect, this.onAction, this.items, this.viewModel, this.mediaItem, this.entries, this.position, this.groups, this.stateA, this.stateB, this.wideState, this.stateC, this.callback, (i0.b_2) arg);
        }
    }
}
