/*
 * Routes a single-argument callback to one of five handlers that all take the AppViewModel. The
 * other three inputs are kept in the untyped fields first, second and state. The kind decides how
 * invoke casts them: date formats for 4, a MediaKind and StreamCategory for 3, a MediaItem for 2,
 * a VodGroup for 1, and a List and WideState for 0.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.MediaKind;
import com.zenmerio.app.data.StreamCategory;
import com.zenmerio.app.data.VodGroup;

import java.text.SimpleDateFormat;
import java.util.List;

public final class ModelCallback
implements t3.c_2 {
    // seleciona qual corpo executar
    public final int kind;
    /**
     * Holds a SimpleDateFormat, MediaKind, MediaItem, VodGroup or List depending on kind. No
     * constructor checks it, so a kind paired with the wrong values fails with ClassCastException
     * inside invoke.
     */
    public final Object first;
    public final AppViewModel model;
    public final Object second;
    public final Object state;

    public ModelCallback(Z_2 state, AppViewModel model, SimpleDateFormat first, SimpleDateFormat second) {
        this.kind = 4;
        this.state = state;
        this.model = model;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 falls out of the switch to onWideItemClick, kinds 1 to 3 have their own cases,
        // and 4 or any other value takes the date-list default.
        switch (this.kind) {
            default: {
                z.n_2 scope = (z.n_2)value;
                return ScreensKt.dateListContent((Z_2)this.state, this.model, (SimpleDateFormat)this.first, (SimpleDateFormat)this.second, scope);
            }
            case 3: {
                String text = (String)value;
                return ScreensKt.onCategoryText(this.model, (MediaKind)this.first, (StreamCategory)this.second, (Z_2)this.state, text);
            }
            case 2: {
                Q.F_2 effectScope = (Q.F_2)value;
                return PlayerScreenKt.observePlayerEvents((Z_2)this.state, (MediaItem)this.first, this.model, (Z_2)this.second, effectScope);
            }
            case 1: {
                z.n_2 scope = (z.n_2)value;
                return ScreensKt$BrowseScreen$3$1$3$1.groupContent((VodGroup)this.first, this.model, (MediaKind)this.second, (t3.c_2)this.state, scope);
            }
            case 0: 
        }
        MediaItem mediaItem = (MediaItem)value;
        return LiveScreenKt.onWideItemClick(this.model, (List)this.first, (WideState)this.second, (Z_2)this.state, mediaItem);
    }

    /**
     * The caller must pass a kind whose branch matches the runtime types given. For example, kind
     * 3 needs a MediaKind as first, a StreamCategory as second and a Z_2 as state.
     */
    public ModelCallback(AppViewModel model, Object first, Object second, Z_2 state, int kind) {
        this.kind = kind;
        this.model = model;
        this.first = first;
        this.second = second;
        this.state = state;
    }

    public ModelCallback(VodGroup group, AppViewModel model, MediaKind mediaKind, t3.c_2 callback) {
        this.kind = 1;
        this.first = group;
        this.model = model;
        this.second = mediaKind;
        // A t3.c_2 stored in state only works for kind 1, which casts it to t3.c_2 rather than
        // Z_2.
        this.state = callback;
    }

    public ModelCallback(Z_2 state, MediaItem item, AppViewModel model, Z_2 second) {
        this.kind = 2;
        this.state = state;
        this.first = item;
        this.model = model;
        this.second = second;
    }
}
