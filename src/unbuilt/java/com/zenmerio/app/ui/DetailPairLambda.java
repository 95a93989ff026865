/*
 * Holds the arguments for one of two composable screen calls and replays them on a two-argument
 * invoke, together with the composer and an Integer change value. Which call runs depends only on
 * the constructor used, so kind always agrees with the runtime types stored in the Object-typed
 * fields. Kind 0 keeps a MediaItem and a String label in those slots; kind 1 keeps a List and an
 * M3.c_2.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import java.util.List;

public final class DetailPairLambda implements M3.e_2 {

    // 0 -> DetailScreensKt.contentDetailScreen
    // otherwise -> LiveScreenKt.channelList
    public final int kind;

    public final AppViewModel viewModel;
    /**
     * A MediaItem for kind 0 and a List for kind 1; invoke casts it back according to kind.
     */
    public final Object item;
    public final String title;
    public final Object label;
    public final z3.c_2 callbackA;
    public final Object callbackB;
    public final z3.c_2 callbackC;
    public final h0.s_2 state;
    public final int width;
    public final int height;

    public DetailPairLambda(AppViewModel viewModel, MediaItem item, String title, String label, M3.e_2 callbackA, M3.e_2 callbackB, M3.e_2 callbackC, h0.s_2 state, int width, int height) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.item = item;
        this.title = title;
        this.label = label;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
        this.callbackC = callbackC;
        this.state = state;
        this.width = width;
        this.height = height;
    }

    /**
     * Unlike the first constructor, callbackC comes after state here. Fields are assigned by name,
     * so invoke sees the same layout in both cases.
     */
    public DetailPairLambda(AppViewModel viewModel, List item, String title, M3.c_2 label, a_2 callbackA, z.r_2 callbackB, h0.s_2 state, M3.c_2 callbackC, int width, int height) {
        this.kind = 1;
        this.viewModel = viewModel;
        this.item = item;
        this.title = title;
        this.label = label;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
        this.state = state;
        this.callbackC = callbackC;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return DetailScreensKt.contentDetailScreen(this.viewModel, (MediaItem) this.item, this.title, (String) this.label, (M3.e_2) this.callbackA, (M3.e_2) this.callbackB, (M3.e_2) this.callbackC, this.state, this.width, this.height, (Q.l_2) composer, ((Integer) changed).intValue());
            default:
                // Width and height go through unchanged, in the same final positions for both
                // kinds.
                return LiveScreenKt.channelList(this.viewModel, (List) this.item, this.title, (M3.c_2) this.label, (a_2) this.callbackA, (z.r_2) this.callbackB, this.state, (M3.c_2) this.callbackC, this.width, this.height, (Q.l_2) composer, ((Integer) changed).intValue());
        }
    }
}
