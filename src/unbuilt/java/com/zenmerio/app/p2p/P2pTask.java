package com.zenmerio.app.p2p;

import E3.x_2;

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
        // Kind 0 expects target to be the x_2 for runLibtvcar; any other kind expects a Context. A
        // mismatch throws ClassCastException.
        switch (this.kind) {
            default: {
                KeepAliveService.Companion.acquire((Context)this.target);
                return;
            }
            case 0: 
        }
        TvCarEngine$ensureInit$3.runLibtvcar((x_2)this.target);
    }
}
