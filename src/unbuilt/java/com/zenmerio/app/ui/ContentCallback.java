/*
 * Captures the arguments of one of two content calls so a two-argument invoke can run it later.
 * The constructor fixes the variant: the AppViewModel/MediaItem form sets 0 and routes to
 * channelCard, and the String/c0.r_2 form sets 1 and routes to tabButton.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class ContentCallback implements t3.e_2 {
   // selects the body that invoke runs
   public final int variant;
   /**
    * Typed Object because it holds an AppViewModel in variant 0 and a String in variant 1, so the
    * cast in invoke must match the constructor that was used.
    */
   public final Object primary;
   /**
    * A MediaItem in variant 0 and a c0.r_2 in variant 1.
    */
   public final Object secondary;
   public final boolean flag;
   public final t3.a_2 action;
   public final int changedFlags;
   public final int defaultFlags;

   public ContentCallback(AppViewModel primary, MediaItem secondary, boolean flag, t3.a_2 action, int changedFlags, int defaultFlags) {
      this.variant = 0;
      this.primary = primary;
      this.secondary = secondary;
      this.flag = flag;
      this.action = action;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.variant) {
         case 0:
            // A non-null first argument that is not a Q.l_2 makes this cast throw
            // ClassCastException.
            return LiveScreenKt.channelCard((AppViewModel)this.primary, (MediaItem)this.secondary, this.flag, this.action, this.changedFlags, this.defaultFlags, (Q.l_2)composer, (Integer)changed);
         default:
            return ScreensKt.tabButton((String)this.primary, this.flag, (c0.r_2)this.secondary, this.action, this.changedFlags, this.defaultFlags, (Q.l_2)composer, (Integer)changed);
      }
   }

   public ContentCallback(String primary, boolean flag, c0.r_2 secondary, t3.a_2 action, int changedFlags, int defaultFlags) {
      this.variant = 1;
      this.primary = primary;
      this.flag = flag;
      this.secondary = secondary;
      this.action = action;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }
}
