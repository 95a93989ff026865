/*
 * Zero-argument callback that pairs an AppViewModel with either a Context or a Float and forwards
 * both to a static method chosen by kind.
 */
package com.zenmerio.app;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextAction implements Function0 {
    public final int kind;
    public final AppViewModel model;
    public final Object context;

    public ContextAction(AppViewModel appViewModel, Context context, int i) {
        this.kind = i;
        this.model = appViewModel;
        this.context = context;
    }

    /**
     * Fixes kind to 2 and stores the Float in the context field, which is why that field is typed
     * Object. The first constructor must be given kind 0 or 1; with any other kind, invoke casts
     * the Context to Float and throws ClassCastException.
     */
    public ContextAction(Float f, AppViewModel appViewModel) {
        this.kind = 2;
        this.context = f;
        this.model = appViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MainActivityKt$UpdateDialogs$5.installUpdateFromDialog(this.model, (Context) this.context);
            case 1:
                return MainActivityKt.installUpdateNow(this.model, (Context) this.context);
            default:
                return MainActivityKt.checkUpdateProgress((Float) this.context, this.model);
        }
    }
}
