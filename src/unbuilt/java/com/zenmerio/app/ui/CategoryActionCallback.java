/*
 * Binds a view model, a media kind and a category into a no-argument action; invoke passes all
 * three to one of two static handlers chosen by variant and returns that handler's result.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaKind;
import com.zenmerio.app.data.StreamCategory;

public final class CategoryActionCallback implements t3.a_2 {
   // selects the body that invoke runs
   public final int variant;
   public final AppViewModel viewModel;
   public final MediaKind kind;
   public final StreamCategory category;

   public CategoryActionCallback(int variant, AppViewModel viewModel, MediaKind kind, StreamCategory category) {
      this.variant = variant;
      this.viewModel = viewModel;
      this.kind = kind;
      this.category = category;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            return ScreensKt$HiddenCategoriesDialog$2$1$1$1$2.onCategorySelected(this.viewModel, this.kind, this.category);
         // Any variant other than 0 opens the category through ComponentsKt.openCategory.
         default:
            return ComponentsKt.openCategory(this.viewModel, this.kind, this.category);
      }
   }
}
