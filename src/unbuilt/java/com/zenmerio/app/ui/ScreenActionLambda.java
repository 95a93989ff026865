/*
 * Holds one untyped target. On a single-argument invoke it casts the target and the argument to
 * the pair of types that the handler chosen by kind needs.
 */
package com.zenmerio.app.ui;

public final class ScreenActionLambda implements M3.c_2 {

    // Which of the wrapped calls invoke() makes.
    public final int kind;

    public final Object target;

    /**
     * Nothing checks that the target's type matches kind; a mismatch fails with ClassCastException
     * inside invoke.
     */
    public ScreenActionLambda(Object opaque, int kind) {
        this.kind = kind;
        this.target = opaque;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return ComponentsKt.onComponentEvent((q.c_2) this.target, (X0.c_2) arg);
            case 1:
                return ComponentsKt.onStateEvent((Q.W0_2) this.target, (l0.c_2) arg);
            default:
                return LiveScreenKt.liveEffect((a0.t_2) this.target, (Q.F_2) arg);
        }
    }
}
