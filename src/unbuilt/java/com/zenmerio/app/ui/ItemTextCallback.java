/*
 * Turns a String argument into one of three model updates for a single MediaItem, using the kind
 * the caller passes in.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class ItemTextCallback
implements t3.c_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final MediaItem item;
    public final AppViewModel model;

    public ItemTextCallback(int kind, MediaItem item, AppViewModel model) {
        this.kind = kind;
        this.model = model;
        this.item = item;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 goes to onItemUrl, kind 1 to onItemName, and any other value to
        // onMediaUrlSelected. In each branch a non-String argument throws ClassCastException.
        switch (this.kind) {
            default: {
                String text = (String)value;
                return PlayerScreenKt.onMediaUrlSelected(this.model, this.item, text);
            }
            case 1: {
                String text = (String)value;
                return LiveScreenKt.onItemName(this.model, this.item, text);
            }
            case 0: 
        }
        String text = (String)value;
        return LiveScreenKt.onItemUrl(this.model, this.item, text);
    }
}
