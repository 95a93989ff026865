/*
 * One-argument function bound to an AppViewModel. Kind 0 forwards a Float progress value to
 * reportProgress, kind 1 forwards a String to updateLastWatchedAddress, and any other kind
 * forwards a String to updateRebuildContinue.
 */
package com.zenmerio.app;

import kotlin.jvm.functions.Function1;

public final class ModelFunction implements Function1 {
    public final int kind;
    public final AppViewModel model;

    public ModelFunction(AppViewModel appViewModel, int i) {
        this.kind = i;
        this.model = appViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Auto-unboxing the Float means a null argument throws NullPointerException here,
                // before reportProgress is reached.
                float fFloatValue = (Float) obj;
                return AppViewModel$installUpdate$1.reportProgress(this.model, fFloatValue);
            case 1:
                return AppViewModel.updateLastWatchedAddress(this.model, (String) obj);
            default:
                return AppViewModel.updateRebuildContinue(this.model, (String) obj);
        }
    }
}
