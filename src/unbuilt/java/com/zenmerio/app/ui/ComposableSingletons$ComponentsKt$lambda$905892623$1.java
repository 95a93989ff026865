/*
 * For a Focusable scope, opens one layout node whose modifier varies with focused, then passes an
 * arrow vector and the string "Voltar" to N.I_2.a inside it. The vector is built only while
 * P3.a_2.a is null and is then stored there for reuse. The node opened by startReusableNode is
 * closed by end(true) at the end. The early skip return comes before the node opens, so that path
 * needs no end.
 */
package com.zenmerio.app.ui;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.ComposerImpl;

import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;

final class ComposableSingletons$ComponentsKt$lambda$905892623$1 implements Function4 {
    public static final ComposableSingletons$ComponentsKt$lambda$905892623$1 INSTANCE = new ComposableSingletons$ComponentsKt$lambda$905892623$1();

    @Override
    public Object invoke(Object scope, Object focused, Object composer, Object changed) {
        invoke((x.r_2) scope, ((Boolean) focused).booleanValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(x.r_2 Focusable, boolean focused, Composer composerBase, int changed) {
        Intrinsics.checkNotNullParameter(Focusable, "$this$Focusable");
        // When bits 48 are clear, focused folds in as 32 (changed) or 16 (unchanged). Skipping
        // then needs & 145 to equal 144. A changed flag gives 160 & 145 = 128, which forces a
        // rerun.
        if ((((changed & 48) == 0 ? changed | (((ComposerImpl) composerBase).changed(focused) ? 32 : 16) : changed) & 145) == 144) {
            ComposerImpl composerImpl = (ComposerImpl) composerBase;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return;
            }
        }
        // j0.p_2.c receives 0.85 when focused and 0.55 otherwise, so the modifier differs between
        // the two states.
        Modifier background = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.j(c0.o_2.a, 40), j0.p_2.c(focused ? 0.85F : 0.55F, j0.p_2.b), j0.I_2.a_3);
        y0.H_2 boxMeasurePolicy = x.n_2.d(c0.c_2.i, false);
        ComposerImpl composerImpl2 = (ComposerImpl) composerBase;
        // The key hash and the current local map are read before the node opens, because they are
        // handed to the node afterwards.
        int compositeKeyHash = composerImpl2.compoundKeyHash;
        CompositionLocalMap localMap = composerImpl2.getCurrentCompositionLocalMap();
        Modifier materialize = c0.a_2.c(composerBase, background);
        A0.j_2.a.getClass();
        A0.D_2 constructor = A0.i_2.b;
        A0.J0_2 applier = composerImpl2.applier;
        composerImpl2.startReusableNode();
        // The node is created from A0.i_2.b only while inserting; on recomposition useNode reuses
        // the existing one.
        if (composerImpl2.inserting) {
            composerImpl2.createNode(constructor);
        } else {
            composerImpl2.useNode();
        }
        Q.b_2.C(A0.i_2.e, composerBase, boxMeasurePolicy);
        Q.b_2.C(A0.i_2.d, composerBase, localMap);
        A0.h_2 setCompositeKeyHash = A0.i_2.f;
        // Y2.m_2.B runs only on insertion or when the remembered value no longer equals
        // compositeKeyHash. An unchanged hash therefore costs nothing on recomposition.
        if (composerImpl2.inserting || !Intrinsics.areEqual(composerImpl2.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
            Y2.m_2.B(compositeKeyHash, composerImpl2, compositeKeyHash, setCompositeKeyHash);
        }
        Q.b_2.C(A0.i_2.c, composerBase, materialize);
        // Builds the back-arrow icon once and caches it.
        p0.e_2 arrowBack = P3.a_2.a;
        if (arrowBack == null) {
            // Reached only while the cache is null. The path commands are added in the order
            // shown, closed by k(), and attached with fill j0.p_2.b; builder.b() then yields the
            // object stored for later calls.
            p0.d_2 builder = new p0.d_2("AutoMirrored.Filled.ArrowBack", true);
            int defaultFillType = p0.B_2.a;
            j0.O_2 fill = new j0.O_2(j0.p_2.b);
            T1.c_2 path = new T1.c_2(3);
            path.s(20.0F, 11.0F);
            path.o(7.83F);
            path.r(5.59F, -5.59F);
            path.q(12.0F, 4.0F);
            path.r(-8.0F, 8.0F);
            path.r(8.0F, 8.0F);
            path.r(1.41F, -1.41F);
            path.q(7.83F, 13.0F);
            path.o(20.0F);
            path.y(-2.0F);
            path.k();
            p0.d_2.a(builder, path.a, 0, fill);
            arrowBack = builder.b();
            P3.a_2.a = arrowBack;
        }
        N.I_2.a(arrowBack, "Voltar", null, j0.p_2.e, composerBase, 3120, 4);
        // Closes the node opened by startReusableNode. Without it, the composer's groups would not
        // pair up.
        composerImpl2.end(true);
    }

    public ComposableSingletons$ComponentsKt$lambda$905892623$1() {}
}
