/*
 * Computes a value about the captured EpgEntry on every invoke, never storing it. Selector 0 calls
 * entryProgress, 1 calls epgRowProgress, 2 calls epgEntryTime, and any other value calls
 * PlayerScreenKt.miniStripProgress.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.data.EpgEntry;

public final class EpgEntrySupplier implements a_2 {
    public final int selector;
    public final EpgEntry this$0;

    public EpgEntrySupplier(EpgEntry epgEntry, int i) {
        this.selector = i;
        this.this$0 = epgEntry;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return PlayerScreenKt$MiniGuide$4$2$1$1$2$2.entryProgress(this.this$0);
            case 1:
                return LiveScreenKt.epgRowProgress(this.this$0);
            case 2:
                return LiveScreenKt.epgEntryTime(this.this$0);
            default:
                return PlayerScreenKt.miniStripProgress(this.this$0);
        }
    }
}
