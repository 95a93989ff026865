/*
 * Reads the single captured object on each invoke. Selector 0 casts it to Float and calls
 * progressValue; any other selector casts it to Q.X_2 and calls LoginScreenKt.verifyStep. The
 * field's type must therefore match the selector passed with it.
 */
package com.zenmerio.app.ui;

import M3.a_2;

public final class ValueSupplier implements a_2 {
    public final Object $coverLoadFailed$delegate;
    public final int selector;

    public ValueSupplier(Object obj, int i) {
        this.selector = i;
        this.$coverLoadFailed$delegate = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return DetailScreensKt$EpisodeRow$1.progressValue((Float) this.$coverLoadFailed$delegate);
            default:
                return LoginScreenKt.verifyStep((Q.X_2) this.$coverLoadFailed$delegate);
        }
    }
}
