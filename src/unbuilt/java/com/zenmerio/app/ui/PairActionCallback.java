/*
 * Holds two Z_2 values and, on invoke, hands both to one of seven static handlers chosen by
 * variant, returning whatever that handler returns. Every handler receives them in the same order,
 * first then second, so swapping the constructor arguments changes which holder each handler
 * treats as which.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

public final class PairActionCallback implements t3.a_2 {
   // selects the body that invoke runs
   public final int variant;
   public final Z_2 first;
   public final Z_2 second;

   public PairActionCallback(Z_2 first, Z_2 second, int variant) {
      this.variant = variant;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.variant) {
         case 0:
            result = LiveScreenKt$LiveScreen$14$1$4.closeMenuShowGrid(this.first, this.second);
            break;
         case 1:
            result = ComponentsKt.confirmSearch(this.first, this.second);
            break;
         case 2:
            result = ComponentsKt.clearSearchField(this.first, this.second);
            break;
         case 3:
            result = LoginScreenKt.finishEditing(this.first, this.second);
            break;
         case 4:
            result = PlayerScreenKt.onPlayPauseClick(this.first, this.second);
            break;
         case 5:
            result = PlayerScreenKt.restartPlayback(this.first, this.second);
            break;
         // Variant 6 and any unmatched value call combineStates.
         default:
            result = PlayerScreenKt.combineStates(this.first, this.second);
      }

      return result;
   }
}
