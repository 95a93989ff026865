/*
 * Bundles four no-argument actions over a model and one Q.Y_2: kind 0 toggleKidsMode, 1
 * logoutAndClose, 2 dismissExitAndTouch, and any other kind bindPlayerModel, each given the same
 * two values.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;

public final class MainNavigationFunction implements a_2 {
    public final int kind;
    public final AppViewModel model;
    public final Q.Y_2 state;

    public MainNavigationFunction(AppViewModel model, Q.Y_2 state, int kind) {
        this.kind = kind;
        this.model = model;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Values above 2 or below 0 all reach bindPlayerModel.
        switch (this.kind) {
            case 0:
                return ScreensKt$AccountScreen$buttons$1.toggleKidsMode(this.model, this.state);
            case 1:
                return ScreensKt$AccountScreen$buttons$1$1$32.logoutAndClose(this.model, this.state);
            case 2:
                return MainScreenKt.dismissExitAndTouch(this.model, this.state);
            default:
                return PlayerScreenKt.bindPlayerModel(this.model, this.state);
        }
    }
}
