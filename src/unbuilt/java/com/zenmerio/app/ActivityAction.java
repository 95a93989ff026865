/*
 * Zero-argument callback holding a MainActivity and an int kind fixed at construction. invoke
 * passes the activity to one of five static methods picked by kind and returns that method's
 * result. Kinds 0 to 3 each have a case; 4 and any other value, negatives included, reach
 * clearRetryHint.
 */
package com.zenmerio.app;

import kotlin.jvm.functions.Function0;

public final class ActivityAction implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public ActivityAction(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MainActivity$onCreate$1$1$1.dismissSuggestLite(this.activity);
            case 1:
                return MainActivity$onCreate$1$1$1.clearLastWatched(this.activity);
            case 2:
                return MainActivity$onCreate$1$1$1$1$3.skipSuggestLite(this.activity);
            case 3:
                return MainActivity$onCreate$1$1$1$1$4.enableLiteMode(this.activity);
            default:
                return MainActivity$onCreate$1$1$1$1$5$2.clearRetryHint(this.activity);
        }
    }
}
