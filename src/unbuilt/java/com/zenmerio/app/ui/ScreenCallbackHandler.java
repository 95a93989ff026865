/*
 * Adapts one captured Q.Y_2 value into a single-argument callback. invoke() pairs the stored value
 * with the incoming argument and forwards both to one of eighteen focus, text-input, player or
 * search routines chosen by lambdaId. The incoming argument is untyped and cast per branch, so the
 * type it must have depends on the id the instance was built with.
 */
package com.zenmerio.app.ui;

import androidx.media3.exoplayer.ExoPlayer;

import com.zenmerio.app.data.MediaItem;

import f.a_2;

import kotlin.jvm.functions.Function1;

public final class ScreenCallbackHandler implements Function1 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final Q.Y_2 state;

    public ScreenCallbackHandler(Q.Y_2 state, int lambdaId) {
        this.lambdaId = lambdaId;
        this.state = state;
    }

    /**
     * A value of the wrong type for the stored id throws ClassCastException. Null passes every
     * reference cast and is forwarded as is.
     */
    @Override
    public final Object invoke(Object value) {
        switch (this.lambdaId) {
            case 0:
                return ComponentsKt.onMediaRowFocus(this.state, (h0.v_2) value);
            case 1:
                return ComponentsKt.CategoryRow2(this.state, (h0.v_2) value);
            case 2:
                return ComponentsKt.rowPlaceholderItem(this.state, (h0.v_2) value);
            case 3:
                return ComponentsKt.invokeMarquee(this.state, (X0.l_2) value);
            case 4:
                return ComponentsKt.bindState(this.state, (X0.l_2) value);
            case 5:
                return LiveScreenKt.wideLiveFocus(this.state, (h0.v_2) value);
            case 6:
                return LiveScreenKt.updateWideFocus(this.state, (h0.v_2) value);
            case 7:
                // Ids 7 and 13 take neither a String nor an h0 or X0 value: they expect a
                // MediaItem and an ExoPlayer respectively.
                return LiveScreenKt.setWideItem(this.state, (MediaItem) value);
            case 8:
                // Ids 8 to 11 and 14 to 16 all expect a String, so confusing them causes no error
                // but calls a different text routine.
                return LiveScreenKt.updateSearchText(this.state, (String) value);
            case 9:
                return LiveScreenKt.onCategoryClick(this.state, (String) value);
            case 10:
                return LoginScreenKt.onUsernameChange(this.state, (String) value);
            case 11:
                return LoginScreenKt.onPasswordChange(this.state, (String) value);
            case 12:
                return MainScreenKt.onFocusChanged(this.state, (h0.v_2) value);
            case 13:
                return PlayerScreenKt.bindPlayerState(this.state, (ExoPlayer) value);
            case 14:
                return ScreensKt.setCategoryText(this.state, (String) value);
            case 15:
                return ScreensKt.categoryLabel(this.state, (String) value);
            case 16:
                return ScreensKt.onSearchQueryChange(this.state, (String) value);
            default:
                // Any id outside 0 to 16 needs an f.a_2 argument here.
                return ScreensKt.searchResultAction(this.state, (a_2) value);
        }
    }
}
