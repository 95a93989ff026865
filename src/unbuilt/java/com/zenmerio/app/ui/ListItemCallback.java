/*
 * Captures a list, view model, action, index and focus object so a one-argument invoke can build
 * list content later from a z.n_2 argument. The MediaItem constructor sets variant 0 for
 * buildEpgRows, and the SimpleDateFormat constructor sets variant 1 for buildProgramList.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import h0.s_2;

import java.text.SimpleDateFormat;
import java.util.List;

public final class ListItemCallback implements t3.c_2 {
   // selects the body that invoke runs
   public final int variant;
   public final List items;
   public final AppViewModel viewModel;
   public final t3.a_2 action;
   public final int index;
   public final s_2 focus;
   /**
    * A MediaItem in variant 0 and a SimpleDateFormat in variant 1; invoke casts it back according
    * to the variant.
    */
   public final Object extra;

   public ListItemCallback(List items, AppViewModel viewModel, t3.a_2 action, int index, s_2 focus, SimpleDateFormat extra) {
      this.variant = 1;
      this.items = items;
      this.viewModel = viewModel;
      this.action = action;
      this.index = index;
      this.focus = focus;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         case 0:
            return LiveScreenKt.buildEpgRows(this.items, this.action, this.viewModel, (MediaItem)this.extra, this.index, this.focus, (z.n_2)value);
         default:
            return PlayerScreenKt.buildProgramList(this.items, this.viewModel, this.action, this.index, this.focus, (SimpleDateFormat)this.extra, (z.n_2)value);
      }
   }

   /**
    * This overload is told apart from the other by its second argument, an action here and a view
    * model there.
    */
   public ListItemCallback(List items, t3.a_2 action, AppViewModel viewModel, MediaItem extra, int index, s_2 focus) {
      this.variant = 0;
      this.items = items;
      this.action = action;
      this.viewModel = viewModel;
      this.extra = extra;
      this.index = index;
      this.focus = focus;
   }
}
