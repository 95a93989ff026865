/*
 * A lazy-list item body that null-checks its scope, then passes the hint "OK em uma categoria para
 * ocultar ou mostrar." to N0_2.b with s0.c_2.v(12). It leaves the modifier and color arguments at
 * null and 0L.
 */
package com.zenmerio.app.ui;

import N.N0_2;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$ScreensKt$lambda$29899621$1 implements Function3 {
    public static final ComposableSingletons$ScreensKt$lambda$29899621$1 INSTANCE = new ComposableSingletons$ScreensKt$lambda$29899621$1();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope $this$item, Composer composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // The text call runs unless $changed & 17 equals 16 and the composer is skipping. For
        // example, 16 may skip, while 0 or 17 runs.
        if (($changed & 17) != 16 || !((ComposerImpl) composer).getSkipping()) {
            N0_2.b("OK em uma categoria para ocultar ou mostrar.", null, 0L, s0.c_2.v(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
    }

    public ComposableSingletons$ScreensKt$lambda$29899621$1() {}
}
