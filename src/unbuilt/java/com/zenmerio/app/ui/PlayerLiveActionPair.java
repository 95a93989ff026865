/*
 * Captures two Q.Y_2 values as a no-argument callback and passes both, in constructor order, to
 * one of seven routines across the live, component, login and player screens.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function0;

public final class PlayerLiveActionPair implements Function0 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final Q.Y_2 firstState;
    public final Q.Y_2 secondState;

    public PlayerLiveActionPair(Q.Y_2 firstState, Q.Y_2 secondState, int lambdaId) {
        this.lambdaId = lambdaId;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 5 are explicit, and 6 and every other id run combinePlaybackStates. Each branch
        // receives firstState and then secondState, so swapping them at construction swaps their
        // positions in every call.
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$LiveScreen$14$1$4.closeMenuAndShowGrid(this.firstState, this.secondState);
            case 1:
                return ComponentsKt.searchFieldEffect(this.firstState, this.secondState);
            case 2:
                return ComponentsKt.copySearchState(this.firstState, this.secondState);
            case 3:
                return LoginScreenKt.onEditDone(this.firstState, this.secondState);
            case 4:
                return PlayerScreenKt.clearFlags(this.firstState, this.secondState);
            case 5:
                return PlayerScreenKt.mergeStates(this.firstState, this.secondState);
            default:
                return PlayerScreenKt.combinePlaybackStates(this.firstState, this.secondState);
        }
    }
}
