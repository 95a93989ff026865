/*
 * Pairs a view model with a variant and forwards the invoke argument to one of two handlers.
 * Variant 0 reads the argument as an index, and any other variant reads it as an on/off flag.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

public final class IndexActionCallback implements t3.c_2 {
   // selects the body that invoke runs
   public final int variant;
   public final AppViewModel viewModel;

   public IndexActionCallback(AppViewModel viewModel, int variant) {
      this.variant = variant;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         case 0:
            // Unboxing means a null argument throws NullPointerException here, before the handler
            // runs.
            int index = (Integer)value;
            return ScreensKt$OrganizeFavoritesDialog$2.getFavoriteIdAt(this.viewModel, index);
         default:
            boolean enabled = (Boolean)value;
            return PlayerScreenKt.onPlayerToggle(this.viewModel, enabled);
      }
   }
}
