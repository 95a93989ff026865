/*
 * Holds a target, a payload and an int so one class can re-run any of six composable functions.
 * invoke casts the stored objects to the types the selected function takes, and passes along the
 * composer and changed flags it receives. Selector 0 expects an AppViewModel with a DeviceBlock
 * and selector 1 a List with a Double. The rest expect an AppViewModel with a Route, PlayRequest,
 * a_2 or MediaKind, and any selector past 4 ends in browseScreen. A mismatched pair throws
 * ClassCastException at the cast.
 */
package com.zenmerio.app;

import M3.a_2;
import M3.e_2;

import Q.l_2;

import com.zenmerio.app.data.MediaKind;
import com.zenmerio.app.data.PlayRequest;
import com.zenmerio.app.ui.ComponentsKt;
import com.zenmerio.app.ui.MainScreenKt;
import com.zenmerio.app.ui.PlayerScreenKt;
import com.zenmerio.app.ui.ScreensKt;

import java.util.List;

/** Recomposes a composable that needs a target and a payload, chosen by {@code selector}. */
public final class ComposeDispatcher implements e_2 {
    public final int selector;
    public final Object target;
    public final Object payload;
    public final int extra;

    public ComposeDispatcher(Object target, int extra, int selector, Object payload) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int selector = this.selector;
        l_2 composer = (l_2) p0;
        // The second argument arrives boxed and is unboxed here; a null would throw before any
        // function runs.
        int changed = (Integer) p1;
        switch (selector) {
            case 0:
                return MainActivityKt.showDeviceBlockScreen((AppViewModel) target, (AppViewModel.DeviceBlock) payload, extra, composer, changed);
            case 1:
                return ComponentsKt.MetricsRow((List) target, (Double) payload, extra, composer, changed);
            case 2:
                return MainScreenKt.ContentRecompose((AppViewModel) target, (Route) payload, extra, composer, changed);
            case 3:
                return PlayerScreenKt.retryPlayback((AppViewModel) target, (PlayRequest) payload, extra, composer, changed);
            case 4:
                return ScreensKt.organizeFavoritesDialog((AppViewModel) target, (a_2) payload, extra, composer, changed);
            default:
                return ScreensKt.browseScreen((AppViewModel) target, (MediaKind) payload, extra, composer, changed);
        }
    }
}
