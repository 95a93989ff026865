/*
 * Zero-argument action that passes a single captured action to one of six forwarding handlers in
 * the live, login and player screens, chosen by key.
 */
package com.zenmerio.app.ui;

import functions.ActionFunction;

// Hands the captured action to the wrapper picked by key.
public final class ScreenValueProvider implements ActionFunction {
    public final int key;
    public final ActionFunction provider;

    public ScreenValueProvider(ActionFunction provider, int key) {
        this.key = key;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        switch (key) {
            case 0:
                return LiveScreenKt$WideLive$5$1$1$1.handle(provider);
            case 1:
                return LiveScreenKt.forwardAction(provider);
            case 2:
                return LiveScreenKt.relayAction(provider);
            case 3:
                return LoginScreenKt.forwardAction(provider);
            case 4:
                return LoginScreenKt.relayAction(provider);
            // Any key other than 0 to 4, such as 5 or -1, forwards through the player screen.
            default:
                return PlayerScreenKt.forwardAction(provider);
        }
    }
}
