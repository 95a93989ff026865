/*
 * Wraps one view model and a kind so that a no-argument invoke runs one of twenty-seven static
 * actions, each of which receives only the view model. All state lives in the view model; this
 * object only chooses the action and returns its result.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;

public final class ViewModelActionLambda implements a_2 {

    // Which of the wrapped view-model actions invoke() runs.
    public final int kind;

    public final AppViewModel viewModel;

    /**
     * Kind is not range-checked. Values 0 through 25 select explicit branches, and everything
     * else, including 26, negatives and larger values, falls through to closePlayer.
     */
    public ViewModelActionLambda(AppViewModel target, int kind) {
        this.kind = kind;
        this.viewModel = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LoginScreenKt$QrLoginPanel$1$1.retryQrLogin(this.viewModel);
            case 1:
                return MainScreenKt$MainScreen$6$5$3.dismissReminder(this.viewModel);
            case 2:
                // Kinds 2 through 13 all call methods on ScreensKt$AccountScreen$buttons$1.
                return ScreensKt$AccountScreen$buttons$1.checkForUpdates(this.viewModel);
            case 3:
                return ScreensKt$AccountScreen$buttons$1.toggleRecentsVisible(this.viewModel);
            case 4:
                return ScreensKt$AccountScreen$buttons$1.toggleTodayRow(this.viewModel);
            case 5:
                return ScreensKt$AccountScreen$buttons$1.toggleFavRow(this.viewModel);
            case 6:
                return ScreensKt$AccountScreen$buttons$1.onToggleInfoBand(this.viewModel);
            case 7:
                return ScreensKt$AccountScreen$buttons$1.toggleBeta(this.viewModel);
            case 8:
                return ScreensKt$AccountScreen$buttons$1.onCycleVolumeBoost(this.viewModel);
            case 9:
                return ScreensKt$AccountScreen$buttons$1.startSpeedTest(this.viewModel);
            case 10:
                return ScreensKt$AccountScreen$buttons$1.onCycleMaxQuality(this.viewModel);
            case 11:
                return ScreensKt$AccountScreen$buttons$1.onLockAdult(this.viewModel);
            case 12:
                return ScreensKt$AccountScreen$buttons$1.toggleSideMenu(this.viewModel);
            case 13:
                return ScreensKt$AccountScreen$buttons$1.toggleLiteMode(this.viewModel);
            case 14:
                // Kinds 14 to 16 call separate screen classes. Kinds 17 onward call top-level
                // functions on ComponentsKt, LiveScreenKt, MainScreenKt and PlayerScreenKt.
                return ScreensKt$FavoritesScreen$2$1$1.toggleFavRow(this.viewModel);
            case 15:
                return ScreensKt$HomeScreen$1$1$2.selectSportsTab(this.viewModel);
            case 16:
                return ScreensKt$HomeScreen$1$1$6.selectFavoritesTab(this.viewModel);
            case 17:
                return ComponentsKt.onComponentAction(this.viewModel);
            case 18:
                return LiveScreenKt.retryLiveStream(this.viewModel);
            case 19:
                return MainScreenKt.clearDueReminder(this.viewModel);
            case 20:
                return MainScreenKt.selectFavoritesTab(this.viewModel);
            case 21:
                return MainScreenKt.selectAccountTab(this.viewModel);
            case 22:
                // These case numbers are the only link between callers and actions. Renumbering a
                // case changes what every object built with that number does.
                return PlayerScreenKt.onRefresh(this.viewModel);
            case 23:
                return PlayerScreenKt.refreshPlayback(this.viewModel);
            case 24:
                return PlayerScreenKt.onReloadGuide(this.viewModel);
            case 25:
                return PlayerScreenKt.reloadChannels(this.viewModel);
            default:
                return PlayerScreenKt.closePlayer(this.viewModel);
        }
    }
}
