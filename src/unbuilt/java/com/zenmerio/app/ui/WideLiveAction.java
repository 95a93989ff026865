/*
 * Wraps a Function1 handler as a no-argument callback that passes it to selectFavoritesCategory
 * for id 0 and to selectAllCategory for any other id.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WideLiveAction implements Function0 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final Function1 handler;

    public WideLiveAction(Function1 handler, int lambdaId) {
        this.lambdaId = lambdaId;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$WideLive$5$1$1$2.selectFavoritesCategory(this.handler);
            default:
                return LiveScreenKt$WideLive$5$1$1$3.selectAllCategory(this.handler);
        }
    }
}
