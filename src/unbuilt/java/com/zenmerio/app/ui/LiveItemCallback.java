/*
 * Holds a state, a model and an item for two LiveScreenKt callbacks. Which callback runs depends
 * on the constructor used: the two constructors differ only in parameter order, and each fixes its
 * own kind.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class LiveItemCallback
implements t3.c_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final Z_2 state;
    public final AppViewModel model;
    public final MediaItem item;

    public LiveItemCallback(Z_2 state, AppViewModel model, MediaItem item) {
        // The (state, model, item) order gives kind 0, whose invoke casts its argument to a z.n_2
        // scope for itemListContent.
        this.kind = 0;
        this.state = state;
        this.model = model;
        this.item = item;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            default: {
                MediaItem mediaItem = this.item;
                return LiveScreenKt.onItemText(this.model, mediaItem, this.state, (String)value);
            }
            case 0: 
        }
        MediaItem mediaItem = this.item;
        z.n_2 scope = (z.n_2)value;
        AppViewModel appViewModel = this.model;
        return LiveScreenKt.itemListContent(this.state, appViewModel, mediaItem, scope);
    }

    public LiveItemCallback(AppViewModel model, MediaItem item, Z_2 state) {
        // The (model, item, state) order gives kind 1, which reaches the default branch and passes
        // the argument as a String to onItemText.
        this.kind = 1;
        this.model = model;
        this.item = item;
        this.state = state;
    }
}
