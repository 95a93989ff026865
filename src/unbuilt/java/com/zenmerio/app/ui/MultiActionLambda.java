/*
 * Pairs two untyped values with a kind. On a single-argument invoke it casts both values and the
 * argument to the types the selected static handler expects. Callers must keep kind matched to the
 * payload, holder and argument types; a mismatch shows up as a ClassCastException only when invoke
 * runs.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.PlayRequest;

import java.util.List;

import r.u0_2;

import z.m_2;

public final class MultiActionLambda implements M3.c_2 {

    // Which of the wrapped calls invoke() makes.
    public final int kind;

    public final Object payload;
    public final Object holder;

    public MultiActionLambda(int kind, Object payload, Object holder) {
        this.kind = kind;
        this.payload = payload;
        this.holder = holder;
    }

    /**
     * Sets the same fields as the other constructor but takes the list first and kind last. For
     * example, new MultiActionLambda(list, payload, 3) stores kind 3, the payload, and the list as
     * holder.
     */
    public MultiActionLambda(List holder, Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // Here arg must be an Integer because it is unboxed; a null throws
                // NullPointerException.
                return DetailScreensKt.onSeasonSelected((Season) this.payload, (List) this.holder, ((Integer) arg).intValue());
            case 1:
                return LiveScreenKt$ChannelList$1$1$1.onChannelItemEvent((M3.c_2) this.payload, (MediaItem) this.holder, (h0.v_2) arg);
            case 2:
                return ScreensKt.buildHomeRows((AppViewModel) this.payload, (HomeData) this.holder, (m_2) arg);
            case 3:
                // For kinds 3 and 8 the target takes holder before payload, the reverse of the
                // other branches.
                return LiveScreenKt.buildLiveRows((List) this.holder, (Q.Y_2) this.payload, (m_2) arg);
            case 4:
                return LoginScreenKt.onLoginAction((a_2) this.payload, (Q.Y_2) this.holder, (F.a0_2) arg);
            case 5:
                return PlayerScreenKt.uiSpecEffect((Context) this.payload, (UiSpec) this.holder, (Q.F_2) arg);
            case 6:
                return PlayerScreenKt.exoPlayerEffect((Context) this.payload, (ExoPlayer) this.holder, (Q.F_2) arg);
            case 7:
                return PlayerScreenKt.onPlayRequestString((AppViewModel) this.payload, (PlayRequest) this.holder, (String) arg);
            case 8:
                return PlayerScreenKt.listContextEffect((List) this.holder, (Context) this.payload, (Q.F_2) arg);
            default:
                return ScreensKt.onScopedEvent((X3.v_2) this.payload, (u0_2) this.holder, (h0.v_2) arg);
        }
    }
}
