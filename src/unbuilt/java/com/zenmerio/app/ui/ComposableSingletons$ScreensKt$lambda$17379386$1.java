/*
 * A lazy-list item body that null-checks its scope, then calls ScreensKt.Loading with null as the
 * first argument and 0 and 1 as the trailing arguments.
 */
package com.zenmerio.app.ui;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$ScreensKt$lambda$17379386$1 implements Function3 {
    public static final ComposableSingletons$ScreensKt$lambda$17379386$1 INSTANCE = new ComposableSingletons$ScreensKt$lambda$17379386$1();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope $this$item, Composer composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // Loading runs unless $changed & 17 equals 16 and the composer is skipping. For example,
        // 16 may skip, while 0 or 17 runs the call.
        if (($changed & 17) != 16 || !((ComposerImpl) composer).getSkipping()) {
            ScreensKt.Loading(null, composer, 0, 1);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
    }

    public ComposableSingletons$ScreensKt$lambda$17379386$1() {}
}
