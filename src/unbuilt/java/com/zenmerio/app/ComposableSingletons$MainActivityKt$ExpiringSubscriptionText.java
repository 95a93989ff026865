/*
 * Stateless singleton lambda that passes the warning text "⚠️ Assinatura vencendo" to N0_2.b. It
 * takes only a Composer and a change mask, with no RowScope receiver, so it implements Function2.
 * ComposableSingletons$MainActivityKt holds INSTANCE wrapped in Y.d_2.
 */
package com.zenmerio.app;

import N.N0_2;

import t3.Function2;

import Q.Composer;

import Q.ComposerImpl;

import g3.Unit;

final class ComposableSingletons$MainActivityKt$ExpiringSubscriptionText implements Function2 {
    public static final ComposableSingletons$MainActivityKt$ExpiringSubscriptionText INSTANCE = new ComposableSingletons$MainActivityKt$ExpiringSubscriptionText();

    public ComposableSingletons$MainActivityKt$ExpiringSubscriptionText() {
    }

    @Override // t3.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 3) == 2) {
            // Entered only when the low two bits equal 2. Changed = 2 or 6 gives 2 and can skip;
            // changed = 3 gives 3, and 0 gives 0, so both reach N0_2.b.
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.C()) {
                composerImpl.S();
                return;
            }
        }
        N0_2.b("⚠️ Assinatura vencendo", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
    }
}
