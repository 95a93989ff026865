package com.zenmerio.app.p2p;

import android.content.Context;

public final class P2pTask
implements Runnable {
    // 0: inicia o motor tvcar; outro valor: KeepAliveService
    public final int kind;
    public final Object target;

    public P2pTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 runs the libtvcar loop (target unused); any other kind expects a Context. A
        // mismatch throws ClassCastException.
        switch (this.kind) {
            default: {
                KeepAliveService.Companion.playing((Context)this.target);
                return;
            }
            case 0: 
        }
        TvCarEngine.INSTANCE.runLibtvcar();
    }
}
