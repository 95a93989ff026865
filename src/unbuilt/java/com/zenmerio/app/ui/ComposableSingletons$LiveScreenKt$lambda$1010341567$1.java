/*
 * A lazy-list item body that null-checks its item scope, then passes "Sem informações de
 * programação para este canal." to N0_2.b. It also passes the AppColors getText2_0d7_KjU() color
 * and s0.c_2.v(14).
 */
package com.zenmerio.app.ui;

import N.N0_2;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$LiveScreenKt$lambda$1010341567$1 implements Function3 {
    public static final ComposableSingletons$LiveScreenKt$lambda$1010341567$1 INSTANCE = new ComposableSingletons$LiveScreenKt$lambda$1010341567$1();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope $this$item, Composer composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // The body runs unless $changed & 17 equals 16 and the composer reports skipping. For
        // example, 16 may skip, while 0 or 17 runs the call.
        if (($changed & 17) != 16 || !((ComposerImpl) composer).getSkipping()) {
            N0_2.b("Sem informações de programação para este canal.", null, AppColors.INSTANCE.getText2_0d7_KjU(), s0.c_2.v(14), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
    }

    public ComposableSingletons$LiveScreenKt$lambda$1010341567$1() {}
}
