/*
 * Two-argument callback whose constructor fixes both the selector and what the shared fields hold.
 * Selector 0 stores a view model and media item and calls LiveScreenKt.results. Selector 1 stores
 * a String and a c0.r_2 and calls ScreensKt.chip. Both pass on the boolean, the a_2, changed and
 * defaults, followed by the call's own Q.l_2 and unboxed Integer.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class LiveContentFunction implements M3.e_2 {
    public final Object payload;
    public final boolean $view;
    public final int selector;
    public final a_2 subject;
    public final Object this$0;
    public final int changed;
    public final int defaults;

    /**
     * Sets selector 0, so invoke reads this$0 as AppViewModel and payload as MediaItem.
     */
    public LiveContentFunction(AppViewModel appViewModel, MediaItem mediaItem, boolean z, a_2 function0, int changed, int defaults) {
        this.selector = 0;
        this.this$0 = appViewModel;
        this.payload = mediaItem;
        this.$view = z;
        this.subject = function0;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // The second argument must be a non-null Integer, or unboxing throws.
                return LiveScreenKt.results((AppViewModel) this.this$0, (MediaItem) this.payload, this.$view, this.subject, this.changed, this.defaults, (Q.l_2) obj, ((Integer) obj2).intValue());
            default:
                return ScreensKt.chip((String) this.this$0, this.$view, (c0.r_2) this.payload, this.subject, this.changed, this.defaults, (Q.l_2) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Sets selector 1. Here this$0 holds the String and payload the c0.r_2, so the casts in invoke
     * line up only with the selector fixed by this constructor.
     */
    public LiveContentFunction(String str, boolean z, c0.r_2 modifier, a_2 function0, int changed, int defaults) {
        this.selector = 1;
        this.this$0 = str;
        this.$view = z;
        this.payload = modifier;
        this.subject = function0;
        this.changed = changed;
        this.defaults = defaults;
    }
}
