/*
 * Supplies a default value or a no-op with no captured state: invoke() returns whatever the
 * routine picked by lambdaId produces, so instances with equal ids always call the same routine.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function0;

public final class NoArgUiAction implements Function0 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;

    public NoArgUiAction(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 6 have their own case. 7 and every other id return ThemeKt.defaultUiSpec().
        switch (this.lambdaId) {
            case 0:
                return ComponentsKt.searchFieldState();
            case 1:
                return DetailScreensKt.defaultDetailState();
            case 2:
                return LoginScreenKt.ignoreResult();
            case 3:
                return LoginScreenKt.doNothing();
            case 4:
                return PlayerScreenKt.defaultPlayerState();
            case 5:
                return ScreensKt.defaultModifier();
            case 6:
                return ScreensKt.createCategoryGridState();
            default:
                return ThemeKt.defaultUiSpec();
        }
    }
}
