/*
 * A stateless composable body taking a composer and change bits, shared through INSTANCE, that
 * passes a.a_2.K() and the AppColors getText2_0d7_KjU() color to N.I_2.a unless the composer lets
 * it skip.
 */
package com.zenmerio.app.ui;

import N.I_2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$ComponentsKt$1 implements Function2 {
    public static final ComposableSingletons$ComponentsKt$1 INSTANCE = new ComposableSingletons$ComponentsKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composerBase, int changed) {
        // Skipping needs changed & 3 to equal 2 and the composer to be skipping. For example,
        // changed 2 gives 2 and may skip, while 0 or 3 runs the body.
        if ((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composerBase;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        I_2.a(a.a_2.K(), null, null, AppColors.INSTANCE.getText2_0d7_KjU(), composerBase, 3120, 4);
    }

    public ComposableSingletons$ComponentsKt$1() {}
}
