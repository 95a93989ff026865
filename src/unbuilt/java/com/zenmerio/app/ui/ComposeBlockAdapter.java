/*
 * Postpones one of four single-subject drawing calls. The constructor stores a target object and a
 * changed value, and invoke() casts the target to the type its branch expects before forwarding it
 * with the Q.l_2 argument and the Integer flags.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.data.EpgEntry;
import com.zenmerio.app.data.MediaItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeBlockAdapter implements Function2 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final Object target;
    public final int changed;

    public ComposeBlockAdapter(int changed, int lambdaId, Object target) {
        this.lambdaId = lambdaId;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // The Q.l_2 and Integer casts run before the switch, so a wrong argument type fails the
        // same way for every id. A target of the wrong type fails only in the branch that casts
        // it.
        int lambdaId = this.lambdaId;
        Q.l_2 composer = (Q.l_2) composerArg;
        int intValue = ((Integer) flagsArg).intValue();
        switch (lambdaId) {
            case 0:
                return ComponentsKt.mediaItemCard((MediaItem) this.target, this.changed, composer, intValue);
            case 1:
                return LiveScreenKt.epgEntryCell((EpgEntry) this.target, this.changed, composer, intValue);
            case 2:
                return MainScreenKt.screenSaver((Function0) this.target, this.changed, composer, intValue);
            // Every id outside 0 to 2 calls appTheme, so target must then be a Function2 content
            // block.
            default:
                return ThemeKt.appTheme((Function2) this.target, this.changed, composer, intValue);
        }
    }
}
