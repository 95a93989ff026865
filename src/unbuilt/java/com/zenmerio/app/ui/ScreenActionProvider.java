/*
 * Zero-argument action that runs one of twenty-seven view model handlers, chosen by the value
 * captured at construction, and returns that handler's result. Each handler takes the captured
 * model as its sole argument, so one class serves the login, main, account, favorites, home,
 * components, live and player screens.
 */
package com.zenmerio.app.ui;

import functions.ActionFunction;

import com.zenmerio.app.AppViewModel;

// Runs the view model action picked by value.
public final class ScreenActionProvider implements ActionFunction {
    public final int value;
    public final AppViewModel model;

    public ScreenActionProvider(AppViewModel model, int value) {
        this.value = value;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (value) {
            // Values 0 and 1 reach the QrLoginPanel and MainScreen handlers, and 14 to 16 reach
            // the favorites handler and the two home-screen handlers.
            case 0:
                return LoginScreenKt$QrLoginPanel$1$1.handle(model);
            case 1:
                return MainScreenKt$MainScreen$6$5$3.handle(model);
            // Values 2 to 13 map in order onto the twelve account-screen button actions, so value
            // 2 runs the first and value 13 runs the twelfth.
            case 2:
                return ScreensKt$AccountScreen$buttons$1.firstButtonAction(model);
            case 3:
                return ScreensKt$AccountScreen$buttons$1.secondButtonAction(model);
            case 4:
                return ScreensKt$AccountScreen$buttons$1.thirdButtonAction(model);
            case 5:
                return ScreensKt$AccountScreen$buttons$1.fourthButtonAction(model);
            case 6:
                return ScreensKt$AccountScreen$buttons$1.fifthButtonAction(model);
            case 7:
                return ScreensKt$AccountScreen$buttons$1.sixthButtonAction(model);
            case 8:
                return ScreensKt$AccountScreen$buttons$1.seventhButtonAction(model);
            case 9:
                return ScreensKt$AccountScreen$buttons$1.eighthButtonAction(model);
            case 10:
                return ScreensKt$AccountScreen$buttons$1.ninthButtonAction(model);
            case 11:
                return ScreensKt$AccountScreen$buttons$1.tenthButtonAction(model);
            case 12:
                return ScreensKt$AccountScreen$buttons$1.eleventhButtonAction(model);
            case 13:
                return ScreensKt$AccountScreen$buttons$1.twelfthButtonAction(model);
            case 14:
                return ScreensKt$FavoritesScreen$2$1$1.handle(model);
            case 15:
                return ScreensKt$HomeScreen$1$1$2.handle(model);
            case 16:
                return ScreensKt$HomeScreen$1$1$6.handle(model);
            // Values 17 and 18 reach the components and live screen actions, 19 to 21 the three
            // main-screen actions, and 22 to 25 the first four player actions.
            case 17:
                return ComponentsKt.modelAction(model);
            case 18:
                return LiveScreenKt.modelAction(model);
            case 19:
                return MainScreenKt.firstModelAction(model);
            case 20:
                return MainScreenKt.secondModelAction(model);
            case 21:
                return MainScreenKt.thirdModelAction(model);
            case 22:
                return PlayerScreenKt.firstModelAction(model);
            case 23:
                return PlayerScreenKt.secondModelAction(model);
            case 24:
                return PlayerScreenKt.thirdModelAction(model);
            case 25:
                return PlayerScreenKt.fourthModelAction(model);
            // Every value outside 0 to 25, such as 26 or -1, runs the fifth player action.
            default:
                return PlayerScreenKt.fifthModelAction(model);
        }
    }
}
