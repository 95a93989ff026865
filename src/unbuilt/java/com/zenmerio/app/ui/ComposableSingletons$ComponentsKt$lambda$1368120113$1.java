/*
 * Takes a Focusable scope and a focused flag, and passes the label "Ver tudo ›" to N0_2.b. The
 * label's color depends on the flag: j0.p_2.e when focused and the AppColors accent otherwise. The
 * padding modifier comes from layout.a_2.o(c0.o_2.a, 6, 2).
 */
package com.zenmerio.app.ui;

import N.N0_2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$ComponentsKt$lambda$1368120113$1 implements Function4 {
    public static final ComposableSingletons$ComponentsKt$lambda$1368120113$1 INSTANCE = new ComposableSingletons$ComponentsKt$lambda$1368120113$1();

    @Override
    public Object invoke(Object scope, Object focused, Object composer, Object changed) {
        invoke((x.r_2) scope, ((Boolean) focused).booleanValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(x.r_2 Focusable, boolean focused, Composer composerBase, int changed) {
        Intrinsics.checkNotNullParameter(Focusable, "$this$Focusable");
        // When bits 48 are clear, the change state of focused is folded in first: 32 if it
        // changed, 16 if not. The body is then skipped only if the result & 145 equals 144 and the
        // composer is skipping. For example, changed 128 with focused unchanged gives 144 and may
        // skip; with focused changed it gives 160 & 145 = 128, so the body reruns.
        if ((((changed & 48) == 0 ? changed | (((ComposerImpl) composerBase).changed(focused) ? 32 : 16) : changed) & 145) == 144) {
            ComposerImpl composerImpl = (ComposerImpl) composerBase;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        long Text = focused ? j0.p_2.e : AppColors.INSTANCE.getAccent_0d7_KjU();
        Modifier padding = androidx.compose.foundation.layout.a_2.o(c0.o_2.a, 6, 2);
        N0_2.b("Ver tudo ›", padding, Text, s0.c_2.v(13), P0.k_2.i, null, 0L, null, 0L, 0, false, 0, 0, null, composerBase, 199734, 0, 131024);
    }

    public ComposableSingletons$ComponentsKt$lambda$1368120113$1() {}
}
