/*
 * Binds one Q.Y_2 value to a no-argument callback and routes it to one of twenty-six routines
 * spread across the live, account, browse, favorites, component and player screens. lambdaId alone
 * picks the routine, and the captured value is passed unchanged to whichever one runs. A given
 * instance therefore always makes the same call with the same value.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function0;

public final class NavigationRouteAction implements Function0 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    /**
     * The only captured value, passed as the sole argument on every branch.
     */
    public final Q.Y_2 state;

    /**
     * No range check happens here. An id outside 0 to 24 is stored as given and resolved only in
     * invoke().
     */
    public NavigationRouteAction(Q.Y_2 state, int lambdaId) {
        this.lambdaId = lambdaId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 24 each have their own case. 25, any larger id and any negative id all reach
        // the favoritesScreen default.
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$ChannelList$1$1$1.hideMenu(this.state);
            case 1:
                return LiveScreenKt$ChannelList$1$1$1.showMenu(this.state);
            case 2:
                return LiveScreenKt$WideLive$5$1$1$6.showHiddenCategories(this.state);
            case 3:
                return LiveScreenKt$WideLive$5$1$1$6.hideHiddenCategories(this.state);
            case 4:
                // Ids 4 to 11 all target the account screen's button routines. For example, id 5
                // calls showSignOutDialog and id 7 calls hideSignOutDialog, so those two ids must
                // not be swapped at construction.
                return ScreensKt$AccountScreen$buttons$1.dismissDialog(this.state);
            case 5:
                return ScreensKt$AccountScreen$buttons$1.showSignOutDialog(this.state);
            case 6:
                return ScreensKt$AccountScreen$buttons$1.setPinStepOne(this.state);
            case 7:
                return ScreensKt$AccountScreen$buttons$1.hideSignOutDialog(this.state);
            case 8:
                return ScreensKt$AccountScreen$buttons$1.dismissKidsPrompt(this.state);
            case 9:
                return ScreensKt$AccountScreen$buttons$1.resetState(this.state);
            case 10:
                return ScreensKt$AccountScreen$buttons$1.resetPinStep(this.state);
            case 11:
                return ScreensKt$AccountScreen$buttons$1.openHiddenCategories(this.state);
            case 12:
                return ScreensKt$AccountScreen$buttons$1$1$33.dismissConfirm(this.state);
            case 13:
                return ScreensKt$BrowseScreen$3$1$2.openMenu(this.state);
            case 14:
                return ScreensKt$BrowseScreen$3$1$2.closeMenu(this.state);
            case 15:
                return ScreensKt$FavoritesScreen$2$1$1.showOrganizeSheet(this.state);
            case 16:
                return ComponentsKt.resetState(this.state);
            case 17:
                // Ids 17 to 20 all call LiveScreenKt routines with the same single argument. A
                // wrong id in this range still runs without error, but it calls a different
                // live-screen routine.
                return LiveScreenKt.disposeLiveScreen(this.state);
            case 18:
                return LiveScreenKt.resetLiveScreen(this.state);
            case 19:
                return LiveScreenKt.clearSelection(this.state);
            case 20:
                return LiveScreenKt.onLiveScreenEffect(this.state);
            case 21:
                return PlayerScreenKt.onSelectChannel(this.state);
            case 22:
                return PlayerScreenKt.onDismiss(this.state);
            case 23:
                return PlayerScreenKt.onBackPressed(this.state);
            case 24:
                return ScreensKt.resetBrowseFilter(this.state);
            default:
                return ScreensKt.favoritesScreen(this.state);
        }
    }
}
