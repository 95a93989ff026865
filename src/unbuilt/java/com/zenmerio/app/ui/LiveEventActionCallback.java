/*
 * Binds a view model and a live event into a no-argument action. Variant 0 calls playCatchupEvent
 * and any other variant calls playLiveEvent, and invoke returns the handler's result.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

public final class LiveEventActionCallback implements t3.a_2 {
   // selects the body that invoke runs
   public final int variant;
   public final AppViewModel viewModel;
   public final AppViewModel.LiveEvent event;

   public LiveEventActionCallback(AppViewModel viewModel, AppViewModel.LiveEvent event, int variant) {
      this.variant = variant;
      this.viewModel = viewModel;
      this.event = event;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            return ScreensKt$ReplayRow$2$1$1$1.playCatchupEvent(this.viewModel, this.event);
         default:
            return ScreensKt$TodayLiveRow$3$1$1$1.playLiveEvent(this.viewModel, this.event);
      }
   }
}
