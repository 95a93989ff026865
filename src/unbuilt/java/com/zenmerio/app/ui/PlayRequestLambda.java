/*
 * Binds a play request and a view model. It passes the four invoke arguments to
 * PlayerScreenKt.requestPlayback after casting them, in order, to Boolean, Integer, Long and
 * String.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.PlayRequest;

public final class PlayRequestLambda implements M3.g_2 {

    public final PlayRequest request;
    public final AppViewModel viewModel;

    public PlayRequestLambda(AppViewModel viewModel, PlayRequest request) {
        this.request = request;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object isContent, Object width, Object isSection, Object isRetry) {
        // A null in any of the first three positions throws NullPointerException when unboxed.
        return PlayerScreenKt.requestPlayback(this.request, this.viewModel, ((Boolean) isContent).booleanValue(), ((Integer) width).intValue(), ((Long) isSection).longValue(), (String) isRetry);
    }
}
