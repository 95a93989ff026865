/*
 * A lazy-list item body that passes the heading "CATEGORIAS" to N0_2.b. It also passes a modifier
 * from layout.a_2.n(c0.o_2.a, 8), the AppColors getText2_0d7_KjU() color, s0.c_2.v(11) and
 * P0.k_2.j.
 */
package com.zenmerio.app.ui;

import N.N0_2;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$LiveScreenKt$2 implements Function3 {
    public static final ComposableSingletons$LiveScreenKt$2 INSTANCE = new ComposableSingletons$LiveScreenKt$2();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope $this$item, Composer composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // Skipping requires $changed & 17 to equal 16 and the composer to be skipping. For
        // example, $changed 16 may skip, but 17 or 0 runs the body.
        if (($changed & 17) != 16 || !((ComposerImpl) composer).getSkipping()) {
            N0_2.b("CATEGORIAS", androidx.compose.foundation.layout.a_2.n(c0.o_2.a, 8), AppColors.INSTANCE.getText2_0d7_KjU(), s0.c_2.v(11), P0.k_2.j, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199734, 0, 131024);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
    }

    public ComposableSingletons$LiveScreenKt$2() {}
}
