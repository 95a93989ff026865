/*
 * Binds a state object and passes the single invoke argument to one of two MainScreenKt functions,
 * casting that argument to the type the chosen function takes.
 */
package com.zenmerio.app.ui;

import h0.m_2;

public final class MainScreenLambda implements M3.c_2 {

    public final h0.s_2 state;
    // 0 -> MainScreenKt.requestFocusSafely, otherwise MainScreenKt.onFocusProperties
    public final int kind;

    public MainScreenLambda(h0.s_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        if (this.kind == 0) {
            return MainScreenKt.requestFocusSafely(this.state, (h0.e_2) arg);
        }
        return MainScreenKt.onFocusProperties(this.state, (m_2) arg);
    }
}
