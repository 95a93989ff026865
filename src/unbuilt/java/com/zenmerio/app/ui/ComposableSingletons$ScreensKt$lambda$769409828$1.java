/*
 * A body run with a RowScope receiver, checked under the name $this$TextButton, that passes only
 * the string "Fechar" to N0_2.b. The receiver is null-checked and not otherwise used.
 */
package com.zenmerio.app.ui;

import N.N0_2;

import androidx.compose.foundation.layout.RowScope;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$ScreensKt$lambda$769409828$1 implements Function3 {
    public static final ComposableSingletons$ScreensKt$lambda$769409828$1 INSTANCE = new ComposableSingletons$ScreensKt$lambda$769409828$1();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(RowScope TextButton, Composer composer, int $changed) {
        Intrinsics.checkNotNullParameter(TextButton, "$this$TextButton");
        // The text call runs unless $changed & 17 equals 16 and the composer is skipping. For
        // example, 16 may skip, while 0 or 17 runs.
        if (($changed & 17) != 16 || !((ComposerImpl) composer).getSkipping()) {
            N0_2.b("Fechar", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
    }

    public ComposableSingletons$ScreensKt$lambda$769409828$1() {}
}
