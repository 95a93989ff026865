/*
 * Adapts a one-argument callback to two LiveScreenKt handlers that share the same item, menu and
 * options. The kind decides whether the argument is cast to an h0.e_2 event or to m_2 properties.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.data.MediaItem;

import h0.m_2;
import h0.s_2;

public final class ItemMenuCallback
implements t3.c_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final a0.t_2 menu;
    public final MediaItem item;
    public final s_2 options;

    public ItemMenuCallback(MediaItem item, a0.t_2 menu, s_2 options, int kind) {
        this.kind = kind;
        this.item = item;
        this.menu = menu;
        this.options = options;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 falls out of the switch to itemFocusProperties, and every other value uses
        // itemFocusEvent.
        switch (this.kind) {
            default: {
                h0.e_2 event = (h0.e_2)value;
                return LiveScreenKt.itemFocusEvent(this.item, this.menu, this.options, event);
            }
            case 0: 
        }
        m_2 properties = (m_2)value;
        return LiveScreenKt.itemFocusProperties(this.item, this.menu, this.options, properties);
    }
}
