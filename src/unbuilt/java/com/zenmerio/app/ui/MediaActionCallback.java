/*
 * Forwards the single invoke argument, with a captured list and view model, to one of four item
 * builders or tile handlers. The two-argument constructor always sets variant 2, where the
 * argument must be a MediaItem; the three-argument constructor takes the variant from the caller.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import java.util.List;

public final class MediaActionCallback implements t3.c_2 {
   // selects the body that invoke runs
   public final int variant;
   public final AppViewModel viewModel;
   public final List items;

   public MediaActionCallback(AppViewModel viewModel, List items) {
      this.variant = 2;
      this.viewModel = viewModel;
      this.items = items;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         case 0:
            return ScreensKt$HiddenCategoriesDialog$2.hiddenCategoryItems(this.items, this.viewModel, (z.n_2)value);
         case 1:
            return ComponentsKt.categoryListItems(this.items, this.viewModel, (z.n_2)value);
         case 2:
            return LiveScreenKt.liveScreenTile(this.viewModel, (MediaItem)value, this.items);
         default:
            // Variant 3 and any value outside 0 to 2 expect an A.E_2 argument here.
            return ScreensKt.browseGridItems(this.items, this.viewModel, (A.E_2)value);
      }
   }

   public MediaActionCallback(List items, AppViewModel viewModel, int variant) {
      this.variant = variant;
      this.items = items;
      this.viewModel = viewModel;
   }
}
