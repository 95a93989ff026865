/*
 * Two-argument invoke, given a Q.l_2 and an Integer, whose Object fields are read as different
 * types per kind: kind 0 passes them to drawEpgGrid with flags and the Integer, and any other kind
 * passes them to p_2.c and returns z3.o_2.a.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;

import java.util.List;

import m3.n_2;
import m3.p_2;

public final class LiveScreenFunction implements M3.e_2 {
    public final int kind;
    public final Object owner;
    public final Object state;
    public final String title;
    public final Object content;
    public final Object holder;
    public final int flags;

    /**
     * kind chooses which casts invoke applies, so the Object arguments must suit that branch.
     */
    public LiveScreenFunction(Object owner, Object state, String title, Object content, Object holder, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.title = title;
        this.content = content;
        this.holder = holder;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Q.l_2 composerBase = (Q.l_2) composer;
        Integer changedValue = (Integer) changed;
        switch (kind) {
            case 0: {
                int intValue = changedValue;
                return LiveScreenKt.drawEpgGrid((AppViewModel) this.owner, (List) this.state, this.title, (M3.e_2) this.content, (a_2) this.holder, this.flags, composerBase, intValue);
            }
            default: {
                // flags gets its lowest bit set before F, e.g. flags 6 becomes 7.
                int updated = Q.b_2.F(this.flags | 1);
                n_2 model = (n_2) this.state;
                c0.e_2 modifier = (c0.e_2) this.content;
                y0.j_2 holderState = (y0.j_2) this.holder;
                p_2.c((c0.r_2) this.owner, model, this.title, modifier, holderState, composerBase, updated);
                return z3.o_2.a;
            }
        }
    }
}
