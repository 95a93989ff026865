/*
 * Handles a String for one of two playback paths that share a model and three state holders. The
 * constructor chosen decides both the kind and what the request field holds.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.PlayRequest;

public final class PlayTextCallback
implements t3.c_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final AppViewModel model;
    /**
     * Holds a PlayRequest for kind 1 or a String for kind 0, and invoke casts it to match; that is
     * why the field is typed Object.
     */
    public final Object request;
    public final Z_2 stateA;
    public final Z_2 stateB;
    /**
     * The kind 1 constructor stores a Q.Y_2 here, and the default branch casts it back to Q.Y_2
     * before passing it on.
     */
    public final Z_2 playState;

    public PlayTextCallback(PlayRequest request, AppViewModel model, Q.Y_2 playState, Z_2 stateA, Z_2 stateB) {
        this.kind = 1;
        this.request = request;
        this.model = model;
        this.playState = playState;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 goes to onChannelLink and any other value to onSourceSelected. Both pass the
        // argument as their last String parameter.
        switch (this.kind) {
            default: {
                String text = (String)value;
                return PlayerScreenKt.onSourceSelected((PlayRequest)this.request, this.model, (Q.Y_2)this.playState, this.stateA, this.stateB, text);
            }
            case 0: 
        }
        String text = (String)value;
        return LiveScreenKt.onChannelLink(this.model, (String)this.request, this.stateA, this.stateB, this.playState, text);
    }

    public PlayTextCallback(AppViewModel model, String request, Z_2 stateA, Z_2 stateB, Z_2 playState) {
        this.kind = 0;
        this.model = model;
        this.request = request;
        this.stateA = stateA;
        this.stateB = stateB;
        this.playState = playState;
    }
}
