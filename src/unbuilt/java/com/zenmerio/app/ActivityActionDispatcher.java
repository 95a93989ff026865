/*
 * Wraps a MainActivity and a selector so one class can stand for five no-argument actions. invoke
 * passes the activity to the handler for the selector: 0 to 3 each map to a named handler, and any
 * other value, negative ones included, falls to clearLastCrash.
 */
package com.zenmerio.app;

import M3.a_2;

/** Runs one of the activity's callbacks, chosen by {@code selector}. */
public final class ActivityActionDispatcher implements a_2 {
    public final int selector;
    public final MainActivity activity;

    public ActivityActionDispatcher(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return MainActivity$onCreate$2$1$1.dismissSuggestLite2(activity);
            case 1:
                return MainActivity$onCreate$2$1$1.dismissCrash(activity);
            case 2:
                return MainActivity$onCreate$2$1$1$1$3.dismissSuggestLite3(activity);
            case 3:
                return MainActivity$onCreate$2$1$1$1$4.disableLiteAndDismiss(activity);
            default:
                return MainActivity$onCreate$2$1$1$1$5$2.clearLastCrash(activity);
        }
    }
}
