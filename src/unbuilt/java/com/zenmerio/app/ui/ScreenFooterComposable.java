/*
 * Holds an AppViewModel, a c0.r_2 value and the changed and defaults values. When invoked with a
 * Q.l_2 argument and Integer flags, it calls either the category list or the QR login panel. Every
 * stored field is typed, so only the two argument casts in invoke() can fail.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

import kotlin.jvm.functions.Function2;

public final class ScreenFooterComposable implements Function2 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final AppViewModel viewModel;
    public final c0.r_2 modifier;
    public final int changed;
    public final int defaults;

    public ScreenFooterComposable(AppViewModel viewModel, c0.r_2 modifier, int changed, int defaults, int lambdaId) {
        this.lambdaId = lambdaId;
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Id 0 calls CategoryList. Every other id calls drawQrLoginPanel with the same four stored
        // values in the same order.
        switch (this.lambdaId) {
            case 0: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                AppViewModel viewModel = this.viewModel;
                int changed = this.changed;
                int defaults = this.defaults;
                return ComponentsKt.CategoryList(viewModel, this.modifier, changed, defaults, composer, intValue);
            }
            default: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                int changed = this.changed;
                int defaults = this.defaults;
                return LoginScreenKt.drawQrLoginPanel(this.viewModel, this.modifier, changed, defaults, composer, intValue);
            }
        }
    }
}
