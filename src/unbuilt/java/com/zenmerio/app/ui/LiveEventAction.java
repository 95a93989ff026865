/*
 * No-argument action bound to one LiveEvent: kind 0 passes model and event to playReplay, any
 * other kind passes them to playEvent.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;

public final class LiveEventAction implements a_2 {
    public final int kind;
    public final AppViewModel model;
    public final AppViewModel.LiveEvent event;

    /**
     * The event is fixed here, so every invoke of one instance uses the same event.
     */
    public LiveEventAction(AppViewModel model, AppViewModel.LiveEvent event, int i2) {
        this.kind = i2;
        this.model = model;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AppViewModel.LiveEvent event = this.event;
                return ScreensKt$ReplayRow$2$1$1$1.playReplay(this.model, event);
            default:
                AppViewModel.LiveEvent event2 = this.event;
                return ScreensKt$TodayLiveRow$3$1$1$1.playEvent(this.model, event2);
        }
    }
}
