/*
 * Wraps one Function0 in another no-argument callback and forwards it to one of six live, login or
 * player screen routines chosen by lambdaId.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function0;

public final class PlaybackStateAction implements Function0 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final Function0 action;

    public PlaybackStateAction(Function0 action, int lambdaId) {
        this.lambdaId = lambdaId;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 4 are explicit. Any other id, such as 5 or -1, reaches runOnClose, so an
        // unexpected id still runs that routine.
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$WideLive$5$1$1$1.runOpenGuide(this.action);
            case 1:
                return LiveScreenKt.runEpgGridAction(this.action);
            case 2:
                return LiveScreenKt.fullGuideItem(this.action);
            case 3:
                return LoginScreenKt.runAction(this.action);
            case 4:
                return LoginScreenKt.runCallback(this.action);
            default:
                return PlayerScreenKt.runOnClose(this.action);
        }
    }
}
