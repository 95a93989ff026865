/*
 * Singleton content lambda for a button with the label "Entendi". It takes a RowScope receiver, a
 * Composer and a change mask. It skips the label through ComposerImpl.S when allowed, and
 * otherwise passes the label to N0_2.b. ComposableSingletons$MainActivityKt wraps INSTANCE in
 * Y.d_2 and returns it from a getter.
 */
package com.zenmerio.app;

import N.N0_2;

import u3.Intrinsics;

import x.RowScope;

import Q.Composer;

import Q.ComposerImpl;

import t3.Function3;

import g3.Unit;

final class ComposableSingletons$MainActivityKt$EntendiButton implements Function3 {
    public static final ComposableSingletons$MainActivityKt$EntendiButton INSTANCE = new ComposableSingletons$MainActivityKt$EntendiButton();

    public ComposableSingletons$MainActivityKt$EntendiButton() {
    }

    @Override // t3.Function3
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(RowScope TextButton, Composer composer, int changed) {
        Intrinsics.e(TextButton, "$this$TextButton");
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 17) == 16) {
            // Masking with 17 tests two bits at once. Changed = 48 gives 16, so a skip is
            // possible; changed = 0 gives 0, so the label is always passed on.
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.C()) {
                composerImpl.S();
                return;
            }
        }
        N0_2.b("Entendi", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
    }
}
