/*
 * Holds two untyped values and a kind. On a no-argument invoke it casts both values to the types
 * the selected static handler expects and returns that handler's result. Only callers keep kind
 * matched to what first and second hold. The constructor accepts any objects, so a mismatch shows
 * up as a ClassCastException when invoke runs, not at construction.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import a0.t_2;

import android.content.Context;
import android.content.Intent;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.Route;
import com.zenmerio.app.data.StreamCategory;

public final class ContextActionLambda implements a_2 {

    // 0 -> ComponentsKt$ActionMenu$3
    // 1 -> DetailScreensKt$ContentDetailScreen$4$1$1$2
    // 2 -> DetailScreensKt$ContentDetailScreen$4$1$2$1$1$1$2
    // 3 -> LiveScreenKt
    // 4 -> LiveScreenKt$EpgGrid$4$2$1$1
    // 5 -> MainScreenKt$MainScreen$6$5$2
    // 6 -> ScreensKt$AccountScreen$buttons$1
    // 7 -> LiveScreenKt
    // 8 -> MainScreenKt
    // 9 -> MainScreenKt
    // 10 -> PlayerScreenKt
    // 11 -> ScreensKt
    public final int kind;

    /**
     * Holds a different type for each kind, for example a Context for kinds 1 and 9 and an
     * AppViewModel for kinds 5 and 6.
     */
    public final Object first;
    /**
     * Also depends on kind: a String for kinds 1 and 6, and a Q.Y_2 for kinds 2, 3, 4 and 9.
     */
    public final Object second;

    public ContextActionLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComponentsKt$ActionMenu$3.invokeActions((a_2) this.first, (a_2) this.second);
            case 1:
                return DetailScreensKt$ContentDetailScreen$4$1$1$2.handleContextText((Context) this.first, (String) this.second);
            case 2:
                return DetailScreensKt$ContentDetailScreen$4$1$2$1$1$1$2.selectSeason((Season) this.first, (Q.Y_2) this.second);
            case 3:
                return LiveScreenKt.onWideStateAction((WideState) this.first, (Q.Y_2) this.second);
            case 4:
                return LiveScreenKt$EpgGrid$4$2$1$1.selectCategory((StreamCategory) this.first, (Q.Y_2) this.second);
            case 5:
                return MainScreenKt$MainScreen$6$5$2.onWatchReminder((AppViewModel) this.first, (AppViewModel.Reminder) this.second);
            case 6:
                return ScreensKt$AccountScreen$buttons$1.planRestoreUpdate((AppViewModel) this.first, (String) this.second);
            case 7:
                return LiveScreenKt.focusRequestAction((h0.s_2) this.first, (t_2) this.second);
            case 8:
                return MainScreenKt.popOrSelectHome((Route) this.first, (AppViewModel) this.second);
            case 9:
                return MainScreenKt.showExitToast((Context) this.first, (Q.Y_2) this.second);
            case 10:
                // Kind 10 is the only branch where first holds the Q.Y_2, while second holds a
                // Q.X_2.
                return PlayerScreenKt.handleKeyEvent((Q.Y_2) this.first, (Q.X_2) this.second);
            // Reached for kind 11 and for every other value, including negatives and anything
            // above 11. An out-of-range kind therefore still casts first to d.h_2 and second to
            // Intent.
            default:
                return ScreensKt.watchIntentVoiceSearch((d.h_2) this.first, (Intent) this.second);
        }
    }
}
