/*
 * Stores the arguments of one of two sized item calls and replays them when invoke is given two
 * more arguments. The String/c0.r_2 constructor sets variant 0 for backdrop, and the
 * MediaItem/AppViewModel constructor sets variant 1 for posterCard. In both variants, size and the
 * two flag integers pass through unchanged.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class SizedItemCallback implements t3.e_2 {
   // selects the body that invoke runs
   public final int variant;
   /**
    * A String in variant 0 and a MediaItem in variant 1.
    */
   public final Object primary;
   /**
    * A c0.r_2 in variant 0 and an AppViewModel in variant 1.
    */
   public final Object secondary;
   public final float size;
   public final int changedFlags;
   public final int defaultFlags;

   public SizedItemCallback(MediaItem primary, AppViewModel secondary, float size, int changedFlags, int defaultFlags) {
      this.variant = 1;
      this.primary = primary;
      this.secondary = secondary;
      this.size = size;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Object result;
      switch (this.variant) {
         case 0:
            result = ComponentsKt.backdrop((String)this.primary, this.size, (c0.r_2)this.secondary, this.changedFlags, this.defaultFlags, (Q.l_2)composer, (Integer)changed);
            break;
         default:
            result = ComponentsKt.posterCard((MediaItem)this.primary, (AppViewModel)this.secondary, this.size, this.changedFlags, this.defaultFlags, (Q.l_2)composer, (Integer)changed);
      }

      return result;
   }

   public SizedItemCallback(String primary, float size, c0.r_2 secondary, int changedFlags, int defaultFlags) {
      this.variant = 0;
      this.primary = primary;
      this.size = size;
      this.secondary = secondary;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }
}
