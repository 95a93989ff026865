/*
 * A composable body taking a composer and change bits that emits nothing. After the skip check it
 * returns without calling anything, so invoking INSTANCE adds no content.
 */
package com.zenmerio.app.ui;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$ComponentsKt$lambda$843723472$1 implements Function2 {
    public static final ComposableSingletons$ComponentsKt$lambda$843723472$1 INSTANCE = new ComposableSingletons$ComponentsKt$lambda$843723472$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composerBase, int changed) {
        // Both branches end the same way. The check only decides whether skipToGroupEnd runs,
        // which happens when changed & 3 equals 2 and the composer is skipping.
        if ((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composerBase;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
    }

    public ComposableSingletons$ComponentsKt$lambda$843723472$1() {}
}
