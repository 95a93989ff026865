/*
 * Binds a view model and one media item into a no-argument action. invoke runs one of eight static
 * handlers, chosen by variant, that cover reordering and toggling favorites, opening, playing,
 * switching and click handling, and returns that handler's result.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class MediaItemActionCallback implements t3.a_2 {
   // selects the body that invoke runs
   public final int variant;
   public final AppViewModel viewModel;
   public final MediaItem item;

   /**
    * Argument order is variant, item, then view model, so callers must pass the item second.
    */
   public MediaItemActionCallback(int variant, MediaItem item, AppViewModel viewModel) {
      this.variant = variant;
      this.viewModel = viewModel;
      this.item = item;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            return ScreensKt$OrganizeFavoritesDialog$2$1$1$2.moveFavoriteUp(this.viewModel, this.item);
         case 1:
            return ScreensKt$OrganizeFavoritesDialog$2$1$1$2.moveFavoriteDown(this.viewModel, this.item);
         case 2:
            return ComponentsKt.toggleFavoriteItem(this.viewModel, this.item);
         case 3:
            return ComponentsKt.openMediaItem(this.viewModel, this.item);
         case 4:
            return DetailScreensKt.playFromDetail(this.viewModel, this.item);
         case 5:
            return PlayerScreenKt.switchToItem(this.viewModel, this.item);
         case 6:
            return ScreensKt.onItemClick(this.viewModel, this.item);
         // Variant 7 and any value outside 0 to 6 fall through to the long-click handler.
         default:
            return ScreensKt.onItemLongClick(this.viewModel, this.item);
      }
   }
}
