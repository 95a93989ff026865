/*
 * A composable body taking a composer and change bits that passes only the string "Guia de canais"
 * to N0_2.b; every other argument is left at null, zero or false.
 */
package com.zenmerio.app.ui;

import N.N0_2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$LiveScreenKt$lambda$1212686762$1 implements Function2 {
    public static final ComposableSingletons$LiveScreenKt$lambda$1212686762$1 INSTANCE = new ComposableSingletons$LiveScreenKt$lambda$1212686762$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int $changed) {
        // Skips only when $changed & 3 equals 2 and the composer is skipping. For example, 2 may
        // skip, while 0, 1 or 3 runs.
        if (($changed & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
            N0_2.b("Guia de canais", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
    }

    public ComposableSingletons$LiveScreenKt$lambda$1212686762$1() {}
}
