/*
 * Lets one class stand for twenty recompose calls that all take the same arguments: the stored
 * AppViewModel and int, plus the composer and changed flags handed to invoke. The selector picks
 * the function. 0 to 4 are the migrate, must-update and update-dialog functions in MainActivityKt,
 * 5 and 6 are in LiveScreenKt, and 7 is the login screen. 8 to 12 are parts of MainScreenKt, and
 * 13 to 18 are screens in ScreensKt.
 */
package com.zenmerio.app;

import M3.e_2;

import Q.l_2;

import com.zenmerio.app.ui.LiveScreenKt;
import com.zenmerio.app.ui.LoginScreenKt;
import com.zenmerio.app.ui.MainScreenKt;
import com.zenmerio.app.ui.ScreensKt;

/** Recomposes one of the screens, chosen by {@code selector}. */
public final class ScreenDispatcher implements e_2 {
    public final int selector;
    public final AppViewModel model;
    public final int argument;

    /**
     * selector is not range-checked: 19 and above, or any negative value, all reach searchScreen.
     */
    public ScreenDispatcher(AppViewModel model, int argument, int selector) {
        this.selector = selector;
        this.model = model;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int selector = this.selector;
        l_2 composer = (l_2) p0;
        // changed arrives as a boxed Integer; a null there throws on unboxing before any screen
        // runs.
        int changed = (Integer) p1;
        switch (selector) {
            case 0:
                return MainActivityKt.showMigrateScreen(model, argument, composer, changed);
            case 1:
                return MainActivityKt.showMustUpdateScreen(model, argument, composer, changed);
            case 2:
                return MainActivityKt.showUpdateDialogs(model, argument, composer, changed);
            case 3:
                return MainActivityKt.renderUpdateDialogs(model, argument, composer, changed);
            case 4:
                return MainActivityKt.redrawUpdateDialogs(model, argument, composer, changed);
            case 5:
                return LiveScreenKt.liveScreenStatus(model, argument, composer, changed);
            case 6:
                return LiveScreenKt.recomposeLiveScreen(model, argument, composer, changed);
            case 7:
                return LoginScreenKt.drawLoginScreen(model, argument, composer, changed);
            case 8:
                return MainScreenKt.MainScreenRecompose(model, argument, composer, changed);
            case 9:
                return MainScreenKt.TopBarRecompose(model, argument, composer, changed);
            case 10:
                return MainScreenKt.PhoneBottomBarRecompose(model, argument, composer, changed);
            case 11:
                return MainScreenKt.PhoneHeaderRecompose(model, argument, composer, changed);
            case 12:
                return MainScreenKt.SideMenuRecompose(model, argument, composer, changed);
            case 13:
                return ScreensKt.AccountScreen2(model, argument, composer, changed);
            case 14:
                return ScreensKt.showHome(model, argument, composer, changed);
            case 15:
                return ScreensKt.replayRow2(model, argument, composer, changed);
            case 16:
                return ScreensKt.sportsScreen(model, argument, composer, changed);
            case 17:
                return ScreensKt.showFavorites(model, argument, composer, changed);
            case 18:
                return ScreensKt.replayRow(model, argument, composer, changed);
            default:
                return ScreensKt.searchScreen(model, argument, composer, changed);
        }
    }
}
