/*
 * One-argument function with no captured state besides kind, which picks one of nine static
 * targets. invoke casts its argument to the type that target takes, so an argument of the wrong
 * type throws ClassCastException before the target runs. Kinds 0 to 7 have cases, and any other
 * value uses applyFocus.
 */
package com.zenmerio.app;

import C3.e_2;

import com.zenmerio.app.data.MediaItem;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class DispatchFunction implements Function1 {
    public final int kind;

    public DispatchFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AppViewModel$play$1.toPlayEntry((MediaItem) obj);
            case 1:
                return AppViewModel$todayEvents$out$1.sortKey((AppViewModel.LiveEvent) obj);
            case 2:
                return AppViewModel.keepReminder((AppViewModel.Reminder) obj);
            case 3:
                return AppViewModel.extOrEmpty((e_2) obj);
            case 4:
                return AppViewModel.isContinueEntry((JSONObject) obj);
            case 5:
                // This e_2 is the h0 package's type, not the C3.e_2 imported above, which only
                // case 3 uses.
                return MainActivityKt.disableFocus((h0.e_2) obj);
            case 6:
                return MainActivityKt.skipFocus((h0.e_2) obj);
            case 7:
                return MainActivityKt.hasFocus((h0.m_2) obj);
            default:
                return MainActivityKt.applyFocus((h0.m_2) obj);
        }
    }
}
