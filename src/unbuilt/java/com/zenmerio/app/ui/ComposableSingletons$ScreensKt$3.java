/*
 * A lazy-list item body that calls ComponentsKt.EmptyState with the title "Sua lista está vazia"
 * and a message. The message explains that items are added through "Minha Lista" or by
 * long-pressing a poster. It passes h3.f_2.u() as the third argument and 0 as the last.
 */
package com.zenmerio.app.ui;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$ScreensKt$3 implements Function3 {
    public static final ComposableSingletons$ScreensKt$3 INSTANCE = new ComposableSingletons$ScreensKt$3();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope $this$item, Composer composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // The call runs unless $changed & 17 equals 16 and the composer is skipping. For example,
        // 16 may skip, while 0 or 17 runs the EmptyState call.
        if (($changed & 17) != 16 || !((ComposerImpl) composer).getSkipping()) {
            ComponentsKt.EmptyState("Sua lista está vazia", "Abra um filme ou série e toque em \"Minha Lista\", ou mantenha pressionado um pôster para adicioná-lo.", h3.f_2.u(), composer, 54, 0);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
    }

    public ComposableSingletons$ScreensKt$3() {}
}
