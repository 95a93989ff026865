/*
 * A composable body taking a composer and change bits that passes only the sentence about
 * re-entering user and password to N0_2.b, with the remaining arguments at null, zero or false.
 */
package com.zenmerio.app.ui;

import N.N0_2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$ScreensKt$lambda$2112562560$1 implements Function2 {
    public static final ComposableSingletons$ScreensKt$lambda$2112562560$1 INSTANCE = new ComposableSingletons$ScreensKt$lambda$2112562560$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int $changed) {
        // Skips only when $changed & 3 equals 2 and the composer is skipping. For example, 2 may
        // skip, while 0, 1 or 3 runs.
        if (($changed & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
            N0_2.b("Você vai precisar digitar o usuário e a senha de novo para entrar.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
    }

    public ComposableSingletons$ScreensKt$lambda$2112562560$1() {}
}
