/*
 * Turns three captured Q.Y_2 values into a no-argument menu callback. lambdaId 0 calls the
 * favorites routine, and any other id calls the select-all routine.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function0;

public final class LiveScreenDualAction implements Function0 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final Q.Y_2 firstState;
    public final Q.Y_2 secondState;
    public final Q.Y_2 thirdState;

    public LiveScreenDualAction(Q.Y_2 firstState, Q.Y_2 secondState, Q.Y_2 thirdState, int lambdaId) {
        this.lambdaId = lambdaId;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    public final Object invoke() {
        // Both branches receive the three values in constructor order, so swapping them at
        // construction changes which value each routine gets in each position.
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$LiveScreen$14$1$4.closeMenuAndSelectFavorites(this.firstState, this.secondState, this.thirdState);
            default:
                return LiveScreenKt$LiveScreen$14$1$4.closeMenuAndSelectAll(this.firstState, this.secondState, this.thirdState);
        }
    }
}
