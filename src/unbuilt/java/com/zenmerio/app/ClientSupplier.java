/*
 * Zero-argument supplier: kind 0 returns the SecureDns client through
 * EliteApp.Companion.secureClient, and any other kind returns the result of
 * MainActivityKt.doNothing().
 */
package com.zenmerio.app;

import kotlin.jvm.functions.Function0;

public final class ClientSupplier implements Function0 {
    public final int kind;

    public ClientSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EliteApp.Companion.secureClient();
            default:
                return MainActivityKt.doNothing();
        }
    }
}
