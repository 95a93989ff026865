/*
 * A lazy-list item body that calls ComponentsKt.EmptyState. It passes the title "Nenhum conteúdo
 * encontrado", the message "Sua conta não retornou categorias. Verifique com o seu provedor.",
 * null as the third argument and 4 as the last.
 */
package com.zenmerio.app.ui;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$ScreensKt$4 implements Function3 {
    public static final ComposableSingletons$ScreensKt$4 INSTANCE = new ComposableSingletons$ScreensKt$4();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope $this$item, Composer composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // The call runs unless $changed & 17 equals 16 and the composer is skipping. For example,
        // 16 may skip, while 0 or 17 runs.
        if (($changed & 17) != 16 || !((ComposerImpl) composer).getSkipping()) {
            ComponentsKt.EmptyState("Nenhum conteúdo encontrado", "Sua conta não retornou categorias. Verifique com o seu provedor.", null, composer, 54, 4);
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.skipToGroupEnd();
        }
    }

    public ComposableSingletons$ScreensKt$4() {}
}
