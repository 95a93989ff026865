/*
 * Pairs a captured Function0 with an incoming argument and forwards both to one of four focus,
 * wake or text-field routines picked by lambdaId.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScreenStateAdapter implements Function1 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final Function0 action;

    public ScreenStateAdapter(Function0 action, int lambdaId) {
        this.lambdaId = lambdaId;
        this.action = action;
    }

    @Override
    public final Object invoke(Object value) {
        // Ids 2 and 3 both expect an F.a0_2 value. Any id outside 0 to 2 calls focusableAction.
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$ChannelList$1$1$1.setFocusTarget(this.action, (h0.m_2) value);
            case 1:
                return MainScreenKt$ScreenSaver$1$1.handleWake(this.action, (i0.b_2) value);
            case 2:
                return ComponentsKt.searchTextFieldAction(this.action, (F.a0_2) value);
            default:
                return ComponentsKt.focusableAction(this.action, (F.a0_2) value);
        }
    }
}
