/*
 * Wraps one of two account-screen actions as a no-argument invoke: kind 0 forwards model, context
 * and state to clearRecentlyWatched, and every other kind forwards the same three to
 * clearContinueWatching, returning that helper's result.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import android.content.Context;

import com.zenmerio.app.AppViewModel;

public final class AccountActionFunction implements a_2 {
    public final int kind;
    public final AppViewModel model;
    public final Context context;
    public final Q.Y_2 state;

    public AccountActionFunction(AppViewModel model, Context context, Q.Y_2 state, int kind) {
        this.kind = kind;
        this.model = model;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Only 0 is tested, so any other value, negative included, takes the clearContinueWatching
        // path.
        switch (this.kind) {
            case 0: {
                Q.Y_2 state = this.state;
                return ScreensKt$AccountScreen$buttons$1.clearRecentlyWatched(this.model, this.context, state);
            }
            default: {
                Q.Y_2 state = this.state;
                return ScreensKt$AccountScreen$buttons$1.clearContinueWatching(this.model, this.context, state);
            }
        }
    }
}
