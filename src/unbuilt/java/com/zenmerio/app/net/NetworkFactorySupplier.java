/*
 * On each invoke, returns one object picked by the fixed selector. 0 returns
 * SecureDns.buildClient(), 1 returns Telemetry.create(), 2 returns a new x_2 wrapping a new w_2,
 * and any other value returns null; this class caches nothing.
 */
package com.zenmerio.app.net;

import g4.w_2;
import g4.x_2;

public final class NetworkFactorySupplier implements M3.a_2 {
    public final int selector;

    public NetworkFactorySupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SecureDns.buildClient();
            case 1:
                return Telemetry.create();
            case 2:
                return new x_2(new w_2());
            default:
                return null;
        }
    }
}
