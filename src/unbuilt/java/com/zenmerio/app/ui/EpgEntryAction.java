/*
 * Wraps one EpgEntry and a kind code so that a single no-argument invoke can route to one of four
 * screen helpers. The caller fixes the kind at construction.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.data.EpgEntry;

public final class EpgEntryAction
implements t3.a_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final EpgEntry entry;

    public EpgEntryAction(EpgEntry entry, int kind) {
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        // Kind 0 leaves the switch and reaches progressOf, kinds 1 and 2 have their own cases, and
        // any other value, such as 3 or -1, goes to epgProgress.
        switch (this.kind) {
            default: {
                return PlayerScreenKt.epgProgress(this.entry);
            }
            case 2: {
                return LiveScreenKt.epgEntryText(this.entry);
            }
            case 1: {
                return LiveScreenKt.onEpgEntryClick(this.entry);
            }
            case 0: 
        }
        return PlayerScreenKt$MiniGuide$4$2$1$1$2$2.progressOf(this.entry);
    }
}
