/*
 * One-argument callback whose captured fields take different types depending on the selector. With
 * 0, invoke calls LiveScreenKt.wideLiveColumn with $req as a List, $this$effect as h0.s_2,
 * $epgTicker$delegate as a_2, $wide$delegate as String, $this$launch as M3.c_2 and the argument as
 * z.m_2. With any other value, it calls startFromRequest with $req as a PlayRequest, $this$effect
 * as Q.X_2, the next three as Q.Y_2 and the argument as String.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.PlayRequest;

import java.util.List;

import z.m_2;

public final class PlayerRequestFunction implements M3.c_2 {
    public final Object $req;
    public final AppViewModel $vm;
    public final Object $wide$delegate;
    public final Object $this$effect;
    public final Object $this$launch;
    public final Object $epgTicker$delegate;
    public final int selector;

    /**
     * obj goes to $req, obj2 to $this$effect, obj3 to $epgTicker$delegate, obj4 to $wide$delegate
     * and obj5 to $this$launch. What each field holds follows from the casts in invoke, not from
     * its name.
     */
    public PlayerRequestFunction(Object obj, AppViewModel appViewModel, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.selector = i;
        this.$req = obj;
        this.$vm = appViewModel;
        this.$this$effect = obj2;
        this.$epgTicker$delegate = obj3;
        this.$wide$delegate = obj4;
        this.$this$launch = obj5;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return LiveScreenKt.wideLiveColumn((List) this.$req, this.$vm, (h0.s_2) this.$this$effect, (a_2) this.$epgTicker$delegate, (String) this.$wide$delegate, (M3.c_2) this.$this$launch, (m_2) obj);
            default:
                return PlayerScreenKt.startFromRequest((PlayRequest) this.$req, this.$vm, (Q.X_2) this.$this$effect, (Q.Y_2) this.$epgTicker$delegate, (Q.Y_2) this.$wide$delegate, (Q.Y_2) this.$this$launch, (String) obj);
        }
    }
}
