/*
 * Zero-argument supplier over a Context. Kind 0 builds the same 12% memory cache as
 * EliteApp.Companion.memoryCache, kind 1 calls MainActivityKt.finishActivity, and any other kind
 * calls finishFromDeviceBlock.
 */
package com.zenmerio.app;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextSupplier implements Function0 {
    public final int kind;
    public final Context context;

    public ContextSupplier(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EliteApp.Companion.memoryCache(this.context);
            case 1:
                return MainActivityKt.finishActivity(this.context);
            default:
                return MainActivityKt.finishFromDeviceBlock(this.context);
        }
    }
}
