/*
 * Captures either a list with a view model or a player, plus a flag and a state object. On a
 * single-argument invoke it passes them to the function that matches the constructor used.
 */
package com.zenmerio.app.ui;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.zenmerio.app.AppViewModel;

import java.util.List;

import z.m_2;

public final class PlayerLambda implements M3.c_2 {

    // 0 -> ComponentsKt$MediaRow$3$2
    // 1 -> PlayerScreenKt.createPlayerView
    public final int kind;

    /**
     * A List for kind 0 and an ExoPlayer for kind 1. Extra likewise holds an AppViewModel for kind
     * 0 and a Q.Y_2 for kind 1.
     */
    public final Object source;
    public final boolean flag;
    public final Q.Y_2 state;
    public final Object extra;

    public PlayerLambda(List source, AppViewModel extra, boolean flag, Q.Y_2 state) {
        this.kind = 0;
        this.source = source;
        this.extra = extra;
        this.flag = flag;
        this.state = state;
    }

    public PlayerLambda(ExoPlayer source, boolean flag, Q.Y_2 state, Q.Y_2 extra) {
        this.kind = 1;
        this.source = source;
        this.flag = flag;
        this.state = state;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return ComponentsKt$MediaRow$3$2.buildMediaRowItems((List) this.source, (AppViewModel) this.extra, this.flag, this.state, (m_2) arg);
            default:
                // Here the invoke argument is cast to Context; the kind 0 branch casts it to m_2
                // instead.
                return PlayerScreenKt.createPlayerView((ExoPlayer) this.source, this.flag, this.state, (Q.Y_2) this.extra, (Context) arg);
        }
    }
}
