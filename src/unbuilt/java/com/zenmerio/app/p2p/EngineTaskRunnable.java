package com.zenmerio.app.p2p;

import X3.v_2;

import android.content.Context;

public final class EngineTaskRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public EngineTaskRunnable(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // The target's type depends on selector: 0 expects a v_2, any other value a Context; a
        // mismatch fails with ClassCastException.
        switch (this.selector) {
            case 0:
                TvCarEngine$ensureInit$3.runLibtvcar((v_2) this.target);
                break;
            default:
                KeepAliveService.Companion.beginPlayback((Context) this.target);
                break;
        }
    }
}
