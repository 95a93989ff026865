/*
 * Captures the inputs of two screen-content builders so a one-argument invoke can run them later
 * with a z.n_2 argument. The constructor taking a String subject sets variant 0 for
 * buildChannelList, and the one taking a MediaItem subject sets variant 1 for BrowseItemsContent.
 * Four fields are typed Object and their real type depends on the variant, so invoke casts each
 * one back before the call.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.MediaKind;

import h0.s_2;

import java.util.List;

public final class ScreenBuilderCallback implements t3.c_2 {
   // selects the body that invoke runs
   public final int variant;
   public final List items;
   public final AppViewModel viewModel;
   /**
    * A String in variant 0 and a MediaItem in variant 1.
    */
   public final Object subject;
   public final t3.c_2 callback;
   /**
    * An s_2 in variant 0 and a Z_2 in variant 1.
    */
   public final Object state;
   /**
    * A t3.c_2 in variant 0 and a MediaKind in variant 1.
    */
   public final Object option;
   /**
    * A t3.a_2 in variant 0 and a Z_2 in variant 1.
    */
   public final Object extra;

   public ScreenBuilderCallback(List items, AppViewModel viewModel, String subject, t3.c_2 callback, s_2 state, t3.c_2 option, t3.a_2 extra) {
      this.variant = 0;
      this.items = items;
      this.viewModel = viewModel;
      this.subject = subject;
      this.callback = callback;
      this.state = state;
      this.option = option;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         case 0:
            return LiveScreenKt.buildChannelList(this.items, this.viewModel, (String)this.subject, this.callback, (s_2)this.state, (t3.c_2)this.option, (t3.a_2)this.extra, (z.n_2)value);
         default:
            return ScreensKt.BrowseItemsContent(this.items, (MediaItem)this.subject, this.viewModel, (MediaKind)this.option, (Z_2)this.state, this.callback, (Z_2)this.extra, (z.n_2)value);
      }
   }

   public ScreenBuilderCallback(List items, MediaItem subject, AppViewModel viewModel, MediaKind option, Z_2 state, t3.c_2 callback, Z_2 extra) {
      this.variant = 1;
      this.items = items;
      this.subject = subject;
      this.viewModel = viewModel;
      this.option = option;
      this.state = state;
      this.callback = callback;
      this.extra = extra;
   }
}
