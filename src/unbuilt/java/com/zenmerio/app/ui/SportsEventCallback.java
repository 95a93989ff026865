/*
 * Captures one timestamp and, per LiveEvent argument, returns hasStarted for kind 0 or isUpcoming
 * for any other kind, both given that same timestamp.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

public final class SportsEventCallback implements M3.c_2 {
    public final int kind;
    public final long timestamp;

    public SportsEventCallback(int i2, long j2) {
        this.kind = i2;
        // Fixed at construction, so every event passed to one instance is tested against the same
        // value.
        this.timestamp = j2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ScreensKt$SportsScreen$1$1$1.hasStarted(this.timestamp, (AppViewModel.LiveEvent) obj);
            default:
                return ScreensKt$SportsScreen$1$1$2.isUpcoming(this.timestamp, (AppViewModel.LiveEvent) obj);
        }
    }
}
