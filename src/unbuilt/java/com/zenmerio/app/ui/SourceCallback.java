/*
 * Runs one of five no-argument actions built from three captured objects whose types depend on the
 * variant. The SourceInfo constructor fixes variant 4 and calls selectSource. The general
 * constructor takes the variant and raw objects, and invoke casts them for each case, so a caller
 * must pass objects that match the chosen variant or the casts fail.
 */
package com.zenmerio.app.ui;

import Q.Z_2;

import android.content.Context;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.SourceInfo;

import h0.s_2;

import java.util.List;

public final class SourceCallback implements t3.a_2 {
   // selects the body that invoke runs
   public final int variant;
   /**
    * A MediaItem in variants 0 to 2, a Z_2 in variant 3 and a SourceInfo in variant 4.
    */
   public final Object subject;
   /**
    * An AppViewModel in variants 0, 2 and 4, a t3.e_2 in variant 1 and an E3.x_2 in variant 3.
    */
   public final Object owner;
   /**
    * A Context in variant 0, a List in variant 1, a Z_2 in variants 2 and 4 and an s_2 in variant
    * 3.
    */
   public final Object extra;

   public SourceCallback(SourceInfo subject, AppViewModel owner, Z_2 extra) {
      this.variant = 4;
      this.subject = subject;
      this.owner = owner;
      this.extra = extra;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.variant) {
         case 0:
            result = LiveScreenKt$ChannelList$1$1$1.toggleFavoriteWithToast((AppViewModel)this.owner, (MediaItem)this.subject, (Context)this.extra);
            break;
         case 1:
            result = LiveScreenKt$EpgGrid$4$4$1$1.pick((t3.e_2)this.owner, (MediaItem)this.subject, (List)this.extra);
            break;
         case 2:
            result = PlayerScreenKt$PlayerScreen$6$24$1$1.playItem((Z_2)this.extra, (AppViewModel)this.owner, (MediaItem)this.subject);
            break;
         case 3:
            result = LiveScreenKt.bindWideLiveState((E3.x_2)this.owner, (Z_2)this.subject, (s_2)this.extra);
            break;
         default:
            result = PlayerScreenKt.selectSource((SourceInfo)this.subject, (AppViewModel)this.owner, (Z_2)this.extra);
      }

      return result;
   }

   /**
    * Argument order is owner, variant, subject, extra; nothing here checks that the types fit the
    * variant.
    */
   public SourceCallback(Object owner, int variant, Object subject, Object extra) {
      this.variant = variant;
      this.owner = owner;
      this.subject = subject;
      this.extra = extra;
   }
}
