/*
 * For a Focusable scope, opens one layout node with a fixed modifier and passes a.a_2.H(), the
 * string "Fechar" and color j0.p_2.e to N.I_2.a inside it. The focused flag is never read, so
 * neither the modifier nor the skip check depends on it. The node opened by startReusableNode is
 * closed by end(true).
 */
package com.zenmerio.app.ui;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$PlayerScreenKt$1 implements Function4 {
    public static final ComposableSingletons$PlayerScreenKt$1 INSTANCE = new ComposableSingletons$PlayerScreenKt$1();

    @Override
    public Object invoke(Object scope, Object focused, Object composer, Object changed) {
        invoke((x.r_2) scope, ((Boolean) focused).booleanValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(x.r_2 Focusable, boolean focused, Composer composerBase, int changed) {
        Intrinsics.checkNotNullParameter(Focusable, "$this$Focusable");
        // Skips only when changed & 129 equals 128 and the composer is skipping. For example, 128
        // may skip, while 0 or 129 runs. composer.changed(focused) is not consulted because the
        // body never reads focused.
        if ((changed & 129) == 128) {
            ComposerImpl composerImpl = (ComposerImpl) composerBase;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        Modifier background = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.j(c0.o_2.a, 40), j0.p_2.c(0.55F, j0.p_2.b), j0.I_2.a_3);
        y0.H_2 boxMeasurePolicy = x.n_2.d(c0.c_2.i, false);
        ComposerImpl composerImpl2 = (ComposerImpl) composerBase;
        int compositeKeyHash = composerImpl2.compoundKeyHash;
        CompositionLocalMap localMap = composerImpl2.getCurrentCompositionLocalMap();
        Modifier materialize = c0.a_2.c(composerBase, background);
        A0.j_2.a.getClass();
        A0.D_2 constructor = A0.i_2.b;
        A0.J0_2 applier = composerImpl2.applier;
        composerImpl2.startReusableNode();
        // The node is created from A0.i_2.b only on first insertion; later passes reuse it through
        // useNode.
        if (composerImpl2.inserting) {
            composerImpl2.createNode(constructor);
        } else {
            composerImpl2.useNode();
        }
        Q.b_2.C(A0.i_2.e, composerBase, boxMeasurePolicy);
        Q.b_2.C(A0.i_2.d, composerBase, localMap);
        A0.h_2 setCompositeKeyHash = A0.i_2.f;
        // Y2.m_2.B runs only when inserting or when the remembered value no longer equals
        // compositeKeyHash.
        if (composerImpl2.inserting || !Intrinsics.areEqual(composerImpl2.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
            Y2.m_2.B(compositeKeyHash, composerImpl2, compositeKeyHash, setCompositeKeyHash);
        }
        Q.b_2.C(A0.i_2.c, composerBase, materialize);
        N.I_2.a(a.a_2.H(), "Fechar", null, j0.p_2.e, composerBase, 3120, 4);
        // Closes the node from startReusableNode. The early skip return happens before the node
        // opens, so that path needs no matching end.
        composerImpl2.end(true);
    }

    public ComposableSingletons$PlayerScreenKt$1() {}
}
