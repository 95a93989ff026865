/*
 * Passes one argument and the stored state to one of thirteen handlers chosen by kind. The
 * argument is cast to the type that handler expects: h0.v_2 for kinds 0, 1 and 7, MediaItem for 2,
 * String for 3 to 6 and 9 to 11, ExoPlayer for 8, and f.a_2 for any other kind.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import androidx.media3.exoplayer.ExoPlayer;

import com.zenmerio.app.data.MediaItem;

public final class StateCallback
implements t3.c_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final Z_2 state;

    public StateCallback(Z_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Each cast sits inside its own case, so a mismatched argument throws ClassCastException
        // only when that kind runs. A null argument passes every cast and reaches the handler.
        switch (this.kind) {
            default: {
                return ScreensKt.onResult(this.state, (f.a_2)value);
            }
            case 11: {
                return ScreensKt.onCodeChange(this.state, (String)value);
            }
            case 10: {
                return ScreensKt.onNameChange(this.state, (String)value);
            }
            case 9: {
                return ScreensKt.onInputChange(this.state, (String)value);
            }
            case 8: {
                return PlayerScreenKt.onPlayerStateChange(this.state, (ExoPlayer)value);
            }
            case 7: {
                return MainScreenKt.onMainFocus(this.state, (h0.v_2)value);
            }
            case 6: {
                return LoginScreenKt.onPasswordChange(this.state, (String)value);
            }
            case 5: {
                return LoginScreenKt.onUserChange(this.state, (String)value);
            }
            case 4: {
                return LiveScreenKt.onFilterText(this.state, (String)value);
            }
            case 3: {
                return LiveScreenKt.onSearchText(this.state, (String)value);
            }
            case 2: {
                return LiveScreenKt.onItemSelected(this.state, (MediaItem)value);
            }
            case 1: {
                return LiveScreenKt.onListFocus(this.state, (h0.v_2)value);
            }
            case 0: 
        }
        // Kind 0 lands here after its empty case falls out of the switch.
        return LiveScreenKt.onHeaderFocus(this.state, (h0.v_2)value);
    }
}
