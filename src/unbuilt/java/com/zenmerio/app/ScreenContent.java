/*
 * Two-argument callback bound to an AppViewModel and an int index. invoke forwards the model and
 * index, together with its Q.l_2 and Integer arguments, to one of nineteen screen methods picked
 * by kind, and returns that method's result. Kinds 0 to 3 reach MainActivityKt, 4 and 5
 * LiveScreenKt, 6 LoginScreenKt, 7 to 11 MainScreenKt, and 12 to 17 ScreensKt. Kind 18 and every
 * other value fall to ScreensKt.replayRow.
 */
package com.zenmerio.app;

import com.zenmerio.app.ui.LiveScreenKt;
import com.zenmerio.app.ui.LoginScreenKt;
import com.zenmerio.app.ui.MainScreenKt;
import com.zenmerio.app.ui.ScreensKt;

import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final int kind;
    public final AppViewModel model;
    public final int index;

    /**
     * Constructor order is model, index, kind. Passing index and kind swapped still compiles and
     * runs, because any int reaches some case, but it shows a different screen.
     */
    public ScreenContent(AppViewModel appViewModel, int i, int i2) {
        this.kind = i2;
        this.model = appViewModel;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.l_2 content = (Q.l_2) obj;
        // Unboxing obj2 means a null second argument throws NullPointerException before the switch
        // runs.
        int changed = (Integer) obj2;
        switch (this.kind) {
            case 0:
                return MainActivityKt.recomposeMustUpdate(model, index, content, changed);
            case 1:
                return MainActivityKt.recomposeUpdateDialogsLater(model, index, content, changed);
            case 2:
                return MainActivityKt.recomposeUpdateDialogs(model, index, content, changed);
            case 3:
                return MainActivityKt.recomposeUpdateDialogsAgain(model, index, content, changed);
            case 4:
                return LiveScreenKt.liveScreenBadge(model, index, content, changed);
            case 5:
                return LiveScreenKt.liveScreenGroup(model, index, content, changed);
            case 6:
                return LoginScreenKt.renderLoginScreen(model, index, content, changed);
            case 7:
                return MainScreenKt.updateMainScreen(model, index, content, changed);
            case 8:
                return MainScreenKt.updateTopBar(model, index, content, changed);
            case 9:
                return MainScreenKt.updatePhoneBottomBar(model, index, content, changed);
            case 10:
                return MainScreenKt.updatePhoneHeader(model, index, content, changed);
            case 11:
                return MainScreenKt.updateSideMenu(model, index, content, changed);
            case 12:
                return ScreensKt.searchScreen(model, index, content, changed);
            case 13:
                return ScreensKt.accountScreenEntry(model, index, content, changed);
            case 14:
                return ScreensKt.HomeContent(model, index, content, changed);
            case 15:
                return ScreensKt.replayRow2(model, index, content, changed);
            case 16:
                return ScreensKt.sportsScreen(model, index, content, changed);
            case 17:
                return ScreensKt.FavoritesContent(model, index, content, changed);
            default:
                return ScreensKt.replayRow(model, index, content, changed);
        }
    }
}
