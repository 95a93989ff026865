/*
 * Holds three Z_2 values and passes all of them, in stored order, to selectFavorites for variant 0
 * or to selectAll for any other variant, returning that handler's result.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

public final class TripleActionCallback implements t3.a_2 {
   // selects the body that invoke runs
   public final int variant;
   public final Z_2 first;
   public final Z_2 second;
   public final Z_2 third;

   public TripleActionCallback(Z_2 first, Z_2 second, Z_2 third, int variant) {
      this.variant = variant;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.variant) {
         case 0:
            result = LiveScreenKt$LiveScreen$14$1$4.selectFavorites(this.first, this.second, this.third);
            break;
         default:
            result = LiveScreenKt$LiveScreen$14$1$4.selectAll(this.first, this.second, this.third);
      }

      return result;
   }
}
