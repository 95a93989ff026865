/*
 * Wraps one stored action so it can be passed where a one-argument invoke is expected; invoke
 * casts the argument to the type the chosen variant needs and forwards it, with the action, to one
 * of four static handlers.
 */
package com.zenmerio.app.ui;

import h0.m_2;

public final class ActionCallback implements t3.c_2 {
   // selects the body that invoke runs
   public final int variant;
   public final t3.a_2 action;

   public ActionCallback(t3.a_2 action, int variant) {
      this.variant = variant;
      this.action = action;
   }

   @Override
   public final Object invoke(Object value) {
      Object result;
      switch (this.variant) {
         case 0:
            result = LiveScreenKt$ChannelList$1$1$1.applyFocusProperties(this.action, (m_2)value);
            break;
         case 1:
            result = MainScreenKt$ScreenSaver$1$1.runOnWake(this.action, (i0.b_2)value);
            break;
         case 2:
            result = ComponentsKt.onKeyboardDone(this.action, (F.a0_2)value);
            break;
         // Variant 3 and any value outside 0 to 2 end up here and call onSearchDone.
         default:
            result = ComponentsKt.onSearchDone(this.action, (F.a0_2)value);
      }

      return result;
   }
}
