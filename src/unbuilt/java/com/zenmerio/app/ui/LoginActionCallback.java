/*
 * Packs a flag, a view model and a state holder into a no-argument action whose use is picked by
 * the constructor. The MediaItem form sets variant 0 and calls onFavoriteRowClick, and the form
 * taking a second Z_2 sets variant 1 and calls submitLogin.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

public final class LoginActionCallback implements t3.a_2 {
   // selects the body that invoke runs
   public final int variant;
   public final boolean flag;
   public final AppViewModel viewModel;
   public final Z_2 state;
   /**
    * Typed Object because it is a MediaItem in variant 0 and a Z_2 in variant 1.
    */
   public final Object extra;

   public LoginActionCallback(boolean flag, AppViewModel viewModel, Z_2 state, Z_2 extra) {
      this.variant = 1;
      this.flag = flag;
      this.viewModel = viewModel;
      this.state = state;
      this.extra = extra;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            return ScreensKt$OrganizeFavoritesDialog$2$1$1$2.onFavoriteRowClick(this.flag, this.viewModel, (MediaItem)this.extra, this.state);
         default:
            return LoginScreenKt.submitLogin(this.flag, this.viewModel, this.state, (Z_2)this.extra);
      }
   }

   /**
    * Both constructors take four arguments; this one is chosen only when the third argument is a
    * MediaItem.
    */
   public LoginActionCallback(boolean flag, AppViewModel viewModel, MediaItem extra, Z_2 state) {
      this.variant = 0;
      this.flag = flag;
      this.viewModel = viewModel;
      this.extra = extra;
      this.state = state;
   }
}
