/*
 * Holds no captured data, only a variant. invoke casts its single argument to the type each
 * handler expects and forwards it to one of eight static handlers in the screen classes.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

import h0.m_2;

import l0.d_2;

public final class DispatchCallback implements t3.c_2 {
   // selects the body that invoke runs
   public final int variant;

   public DispatchCallback(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         case 0:
            return LiveScreenKt$FullGuide$2$1.consume((i0.b_2)value);
         case 1:
            return LiveScreenKt.fullGuideSelect((h0.e_2)value);
         case 2:
            return LiveScreenKt.fullGuideFocus((m_2)value);
         case 3:
            return MainScreenKt.drawAppMark((d_2)value);
         case 4:
            return PlayerScreenKt.focusPropertiesAction((m_2)value);
         case 5:
            return PlayerScreenKt.createFocusRequester((h0.d_2)value);
         case 6:
            return PlayerScreenKt.onUrlChanged((String)value);
         // Variant 7 and any value outside 0 to 6 land here, so a non-null argument of any type
         // other than AppViewModel.LiveEvent makes the cast throw.
         default:
            return ScreensKt.isLiveEvent((AppViewModel.LiveEvent)value);
      }
   }
}
