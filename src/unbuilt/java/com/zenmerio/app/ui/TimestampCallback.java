/*
 * Captures a time value so a one-argument invoke can test a live event against it. Variant 0 calls
 * isStartedBy and any other variant calls isPendingAt, and invoke returns the handler's result.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

public final class TimestampCallback implements t3.c_2 {
   // selects the body that invoke runs
   public final int variant;
   public final long timestamp;

   public TimestampCallback(int variant, long timestamp) {
      this.variant = variant;
      this.timestamp = timestamp;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         case 0:
            return ScreensKt$SportsScreen$1$1$1.isStartedBy(this.timestamp, (AppViewModel.LiveEvent)value);
         default:
            return ScreensKt$SportsScreen$1$1$2.isPendingAt(this.timestamp, (AppViewModel.LiveEvent)value);
      }
   }
}
