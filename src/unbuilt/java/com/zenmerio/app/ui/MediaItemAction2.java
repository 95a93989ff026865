/*
 * Pairs a Function1 handler with a MediaItem as a no-argument callback. invoke() passes both to
 * one of two channel-list selection routines chosen by lambdaId.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.data.MediaItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MediaItemAction2 implements Function0 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final MediaItem item;
    public final Function1 handler;

    public MediaItemAction2(Function1 handler, MediaItem item, int lambdaId) {
        this.lambdaId = lambdaId;
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Only id 0 reaches runSelect. Every other id, negative ones included, reaches
        // runSelectAction.
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$ChannelList$1$1$1.runSelect(this.handler, this.item);
            default:
                return LiveScreenKt$ChannelList$1$1$1.runSelectAction(this.handler, this.item);
        }
    }
}
