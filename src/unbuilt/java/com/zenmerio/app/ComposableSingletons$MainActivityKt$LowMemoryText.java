/*
 * Function2 singleton that passes one long explanatory message to N0_2.b, with the same mask check
 * on bits 1 and 2 as the other text lambdas. Its boxed invoke unboxes the arguments for the typed
 * invoke. ComposableSingletons$MainActivityKt holds INSTANCE in a Y.d_2 for its getter.
 */
package com.zenmerio.app;

import N.N0_2;

import t3.Function2;

import Q.Composer;

import Q.ComposerImpl;

import g3.Unit;

final class ComposableSingletons$MainActivityKt$LowMemoryText implements Function2 {
    public static final ComposableSingletons$MainActivityKt$LowMemoryText INSTANCE = new ComposableSingletons$MainActivityKt$LowMemoryText();

    public ComposableSingletons$MainActivityKt$LowMemoryText() {
    }

    @Override // t3.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed & 3) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.C()) {
                composerImpl.S();
                return;
            }
        }
        // The whole message is one literal, so editing it changes only this lambda. No other
        // arguments depend on its length.
        N0_2.b("Este aparelho tem pouca memória, então ligamos o modo leve: o app fica mais rápido e estável, e os canais começam em HD. Você pode mudar isso depois em Conta.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
    }
}
