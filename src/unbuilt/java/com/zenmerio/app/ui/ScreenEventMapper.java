/*
 * Carries no state besides lambdaId. It turns an incoming value into a call to one of nine event,
 * focus, drawing or playback routines, casting the argument to the type its branch expects.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

import kotlin.jvm.functions.Function1;

public final class ScreenEventMapper implements Function1 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;

    public ScreenEventMapper(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    @Override
    public final Object invoke(Object value) {
        // Ids 2 and 5 both take an h0.m_2 value but call routines on different screens. Ids
        // outside 0 to 7 require an AppViewModel.LiveEvent argument.
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$FullGuide$2$1.onPointerInput((i0.b_2) value);
            case 1:
                return LiveScreenKt.onFocusEvent((h0.e_2) value);
            case 2:
                return LiveScreenKt.fullGuideFocus((h0.m_2) value);
            case 3:
                return MainScreenKt.drawAppMark((l0.e_2) value);
            case 4:
                return PlayerScreenKt.playStream((String) value);
            case 5:
                return PlayerScreenKt.applyFocusProperties((h0.m_2) value);
            case 6:
                return PlayerScreenKt.createFirstState((h0.d_2) value);
            case 7:
                return PlayerScreenKt$VideoPlayer$14$1$listener$1.unwrapCause((Throwable) value);
            default:
                return ScreensKt.isLiveEvent((AppViewModel.LiveEvent) value);
        }
    }
}
