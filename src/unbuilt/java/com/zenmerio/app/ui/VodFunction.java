/*
 * One-argument callback for browse, live and player screens, with four constructors that put the
 * same fields to different uses. The general constructor accepts any selector and is the only one
 * that yields 0 or 3; the other three fix 1, 2 and 4. invoke casts $view, $wide$delegate and $mode
 * per selector: selector 1 reads them as VodGroup, MediaKind and M3.c_2, while selector 4 reads
 * two SimpleDateFormats and a Q.Y_2.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.MediaKind;
import com.zenmerio.app.data.StreamCategory;
import com.zenmerio.app.data.VodGroup;

import java.text.SimpleDateFormat;
import java.util.List;

import z.m_2;

public final class VodFunction implements M3.c_2 {
    public final AppViewModel $vm;
    public final Object $view;
    public final Object $wide$delegate;
    public final Object $mode;
    public final int selector;

    /**
     * For selector 0, obj is a List and obj2 a WideState, and the argument is a MediaItem. For
     * selector 3, obj is a MediaKind and obj2 a StreamCategory, and the argument is a String. The
     * state always lands in $mode.
     */
    public VodFunction(AppViewModel appViewModel, Object obj, Object obj2, Q.Y_2 mutableState, int i) {
        this.selector = i;
        this.$vm = appViewModel;
        this.$view = obj;
        this.$wide$delegate = obj2;
        this.$mode = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                MediaItem mediaItem = (MediaItem) obj;
                return LiveScreenKt.onWideItemPicked(this.$vm, (List) this.$view, (WideState) this.$wide$delegate, (Q.Y_2) this.$mode, mediaItem);
            case 1:
                m_2 lazyItemScope = (m_2) obj;
                AppViewModel appViewModel = this.$vm;
                return ScreensKt$BrowseScreen$3$1$3$1.lazyCategoryRow((VodGroup) this.$view, appViewModel, (MediaKind) this.$wide$delegate, (M3.c_2) this.$mode, lazyItemScope);
            case 2:
                return PlayerScreenKt.bindPlayerEffect((Q.Y_2) this.$mode, (MediaItem) this.$view, this.$vm, (Q.Y_2) this.$wide$delegate, (Q.F_2) obj);
            case 3:
                // The state comes last here; matchesCategoryQuery receives the view model, kind,
                // category, state and query string in that order.
                return ScreensKt.matchesCategoryQuery(this.$vm, (MediaKind) this.$view, (StreamCategory) this.$wide$delegate, (Q.Y_2) this.$mode, (String) obj);
            default:
                m_2 lazyItemScope2 = (m_2) obj;
                AppViewModel appViewModel2 = this.$vm;
                return ScreensKt.replayRows((Q.Y_2) this.$mode, appViewModel2, (SimpleDateFormat) this.$view, (SimpleDateFormat) this.$wide$delegate, lazyItemScope2);
        }
    }

    /**
     * Sets selector 1. Here $mode holds an M3.c_2 rather than a state holder, so its type varies
     * by constructor.
     */
    public VodFunction(VodGroup vodGroup, AppViewModel appViewModel, MediaKind mediaKind, M3.c_2 keyHandler) {
        this.selector = 1;
        this.$view = vodGroup;
        this.$vm = appViewModel;
        this.$wide$delegate = mediaKind;
        this.$mode = keyHandler;
    }

    /**
     * Sets selector 2. The first state goes to $mode and the second to $wide$delegate, and
     * bindPlayerEffect receives them in that order, with the argument cast to Q.F_2.
     */
    public VodFunction(Q.Y_2 mutableState, MediaItem mediaItem, AppViewModel appViewModel, Q.Y_2 mutableState2) {
        this.selector = 2;
        this.$mode = mutableState;
        this.$view = mediaItem;
        this.$vm = appViewModel;
        this.$wide$delegate = mutableState2;
    }

    /**
     * Sets selector 4. The first format goes to $view and the second to $wide$delegate, and
     * replayRows receives them in that order, so swapping the formats at a call site swaps how
     * replayRows uses them.
     */
    public VodFunction(Q.Y_2 mutableState, AppViewModel appViewModel, SimpleDateFormat simpleDateFormat, SimpleDateFormat simpleDateFormat2) {
        this.selector = 4;
        this.$mode = mutableState;
        this.$vm = appViewModel;
        this.$view = simpleDateFormat;
        this.$wide$delegate = simpleDateFormat2;
    }
}
