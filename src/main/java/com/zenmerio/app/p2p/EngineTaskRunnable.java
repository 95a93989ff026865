package com.zenmerio.app.p2p;

import android.content.Context;

public final class EngineTaskRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public EngineTaskRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target's type depends on selector: 0 runs the libtvcar loop (target unused), any other
        // value expects a Context; a mismatch fails with ClassCastException.
        switch (this.selector) {
            case 0:
                TvCarEngine.INSTANCE.runLibtvcar();
                break;
            default:
                KeepAliveService.Companion.playing((Context) this.target);
                break;
        }
    }
}
