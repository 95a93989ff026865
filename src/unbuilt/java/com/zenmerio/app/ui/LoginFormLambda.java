/*
 * Captures eleven login-field arguments. On a two-argument invoke it passes them unchanged, in
 * constructor order, to one of two static LoginScreenKt functions, followed by the composer and
 * the unboxed change value. Both branches get the same argument list; only the target differs.
 */
package com.zenmerio.app.ui;

import M3.a_2;

public final class LoginFormLambda implements M3.e_2 {

    // 0 -> LoginScreenKt.drawLoginField
    // otherwise -> LoginScreenKt.drawLoginFieldAgain
    public final int kind;

    public final String title;
    public final String subtitle;
    public final M3.c_2 listener;
    public final p0.e_2 config;
    public final boolean showLogo;
    public final boolean allowBack;
    public final a_2 onRetry;
    public final int iconRes;
    public final a_2 onDismiss;
    public final int columns;
    public final int rows;

    /**
     * Kind is the last parameter and is not checked. A value of 0 picks the first target; every
     * other value, negative or large, picks the second.
     */
    public LoginFormLambda(String title, String subtitle, M3.c_2 listener, p0.e_2 config, boolean showLogo, boolean allowBack, a_2 onRetry, int iconRes, a_2 onDismiss, int columns, int rows, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.listener = listener;
        this.config = config;
        this.showLogo = showLogo;
        this.allowBack = allowBack;
        this.onRetry = onRetry;
        this.iconRes = iconRes;
        this.onDismiss = onDismiss;
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // Changed is unboxed here, so a null throws NullPointerException and a non-Integer
                // throws ClassCastException before the target runs.
                return LoginScreenKt.drawLoginField(this.title, this.subtitle, this.listener, this.config, this.showLogo, this.allowBack, this.onRetry, this.iconRes, this.onDismiss, this.columns, this.rows, (Q.l_2) composer, ((Integer) changed).intValue());
            default:
                return LoginScreenKt.drawLoginFieldAgain(this.title, this.subtitle, this.listener, this.config, this.showLogo, this.allowBack, this.onRetry, this.iconRes, this.onDismiss, this.columns, this.rows, (Q.l_2) composer, ((Integer) changed).intValue());
        }
    }
}
