/*
 * Zero-argument action that passes a single captured value function to one of two WideLive
 * handlers, chosen by key.
 */
package com.zenmerio.app.ui;

import functions.ActionFunction;
import functions.ValueFunction;

// Hands the captured handler to the wrapper picked by key.
public final class LiveWideProvider implements ActionFunction {
    public final int key;
    public final ValueFunction handler;

    public LiveWideProvider(ValueFunction handler, int key) {
        this.key = key;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        // Only key 0 reaches the handler ending in $2; any other key reaches the one ending in $3.
        switch (key) {
            case 0:
                return LiveScreenKt$WideLive$5$1$1$2.handle(handler);
            default:
                return LiveScreenKt$WideLive$5$1$1$3.handle(handler);
        }
    }
}
