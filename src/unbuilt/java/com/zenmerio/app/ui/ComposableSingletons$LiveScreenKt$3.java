/*
 * For a Focusable scope, opens one layout node whose modifier depends on focused, and inside it
 * passes "Sem programação · assistir" to N0_2.b. The text color is j0.p_2.b when focused and the
 * AppColors getText2_0d7_KjU() color otherwise. The node is opened with startReusableNode and
 * closed with end(true) before the return. The skip branch never opens a node and only calls
 * skipToGroupEnd.
 */
package com.zenmerio.app.ui;

import N.N0_2;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$LiveScreenKt$3 implements Function4 {
    public static final ComposableSingletons$LiveScreenKt$3 INSTANCE = new ComposableSingletons$LiveScreenKt$3();

    @Override
    public Object invoke(Object scope, Object focused, Object composer, Object changed) {
        invoke((x.r_2) scope, ((Boolean) focused).booleanValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(x.r_2 Focusable, boolean focused, Composer composer, int $changed) {
        Intrinsics.checkNotNullParameter(Focusable, "$this$Focusable");
        // When bits 48 are clear, focused folds in as 32 (changed) or 16 (unchanged). Skipping
        // then needs & 145 to equal 144 and the composer to be skipping. For example, 128 with
        // focused unchanged gives 144.
        if ((((($changed & 48) == 0 ? $changed | (((ComposerImpl) composer).changed(focused) ? 32 : 16) : $changed) & 145) != 144) || !((ComposerImpl) composer).getSkipping()) {
            // j0.p_2.c gets 0.9 when focused and 0.06 otherwise, and the text color also switches
            // on focus. A focus change therefore alters both the modifier and the label.
            Modifier modifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.c, j0.p_2.c(focused ? 0.9F : 0.06F, j0.p_2.e), j0.I_2.a_3), 10, 0.0F, 2);
            y0.H_2 measureBlocks = x.n_2.d(c0.c_2.g, false);
            ComposerImpl composerImpl = (ComposerImpl) composer;
            int compositeKeyHash = composerImpl.compoundKeyHash;
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier modifierMaterialize = c0.a_2.c(composer, modifier);
            A0.j_2.a.getClass();
            A0.D_2 ctor = A0.i_2.b;
            A0.J0_2 applier = composerImpl.applier;
            composerImpl.startReusableNode();
            // createNode runs only on first insertion; later passes call useNode to reuse the
            // node.
            if (composerImpl.inserting) {
                composerImpl.createNode(ctor);
            } else {
                composerImpl.useNode();
            }
            Q.b_2.C(A0.i_2.e, composer, measureBlocks);
            Q.b_2.C(A0.i_2.d, composer, localMap);
            A0.h_2 setCompositeKeyHash = A0.i_2.f;
            // Y2.m_2.B is called only when inserting or when the remembered value differs from
            // compositeKeyHash.
            if (composerImpl.inserting || !Intrinsics.areEqual(composerImpl.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                Y2.m_2.B(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash);
            }
            Q.b_2.C(A0.i_2.c, composer, modifierMaterialize);
            N0_2.b("Sem programação · assistir", null, focused ? j0.p_2.b : AppColors.INSTANCE.getText2_0d7_KjU(), s0.c_2.v(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058);
            composerImpl.end(true);
            return;
        }
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.skipToGroupEnd();
    }

    public ComposableSingletons$LiveScreenKt$3() {}
}
