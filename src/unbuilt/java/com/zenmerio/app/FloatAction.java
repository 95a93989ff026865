/*
 * Zero-argument callback over one stored value whose type depends on kind. Kinds 0 and 1 expect a
 * Float and forward it to an unboxing helper; any other kind expects a Function0 and hands it to
 * invokeCallback.
 */
package com.zenmerio.app;

import kotlin.jvm.functions.Function0;

public final class FloatAction implements Function0 {
    public final int kind;
    public final Object value;

    public FloatAction(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MainActivityKt$UpdateDialogs$8.unboxDialogProgress((Float) value);
            case 1:
                return MainActivityKt.unboxProgress((Float) value);
            default:
                return MainActivityKt.invokeCallback((Function0) value);
        }
    }
}
