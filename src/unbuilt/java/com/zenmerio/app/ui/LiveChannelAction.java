/*
 * Bundles three untyped values into a no-argument callback for one of four channel or live-screen
 * actions. What owner, item and extra hold depends entirely on lambdaId, and invoke() casts them
 * to match.
 */
package com.zenmerio.app.ui;

import android.content.Context;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LiveChannelAction implements Function0 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final Object owner;
    public final Object item;
    public final Object extra;

    public LiveChannelAction(Object owner, int lambdaId, Object item, Object extra) {
        this.lambdaId = lambdaId;
        this.owner = owner;
        this.item = item;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$ChannelList$1$1$1.toggleFavoriteWithToast((AppViewModel) this.owner, (MediaItem) this.item, (Context) this.extra);
            case 1:
                return LiveScreenKt$EpgGrid$4$4$1$1.pickWithChannels((Function2) this.owner, (MediaItem) this.item, (List) this.extra);
            case 2:
                // Here extra is passed first, as the Q.Y_2 value, with owner as the AppViewModel
                // and item as the MediaItem.
                return PlayerScreenKt$PlayerScreen$8$24$1$1.onChannelPicked((Q.Y_2) this.extra, (AppViewModel) this.owner, (MediaItem) this.item);
            default:
                // Any id other than 0 to 2 lands here. owner, item and extra must then be X3.v_2,
                // Q.Y_2 and h0.s_2 respectively.
                return LiveScreenKt.wideLiveSelect((X3.v_2) this.owner, (Q.Y_2) this.item, (h0.s_2) this.extra);
        }
    }
}
