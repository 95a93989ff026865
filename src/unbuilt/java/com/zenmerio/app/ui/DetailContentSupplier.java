/*
 * Defers one of four actions until invoke runs; the selector picks both the target and how the
 * three Object fields are cast. Selectors 0, 1 and 2 read them as MediaItem, ContentInfo and
 * SourceInfo and call playSource, resumeSource or startPlayback with the view model. Any other
 * selector reads them as Tab, X3.v_2 and h0.i_2 and calls MainScreenKt.selectTab.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.Tab;
import com.zenmerio.app.data.ContentInfo;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.SourceInfo;

public final class DetailContentSupplier implements a_2 {
    public final Object $episode$delegate;
    public final Object $item;
    public final Object $loadedInfo;
    public final AppViewModel $viewModel;
    public final int selector;

    /**
     * item, contentInfo and obj go to $item, $loadedInfo and $episode$delegate in that order. A
     * non-null object of the wrong type for the selector makes invoke throw ClassCastException.
     */
    public DetailContentSupplier(AppViewModel appViewModel, Object item, Object contentInfo, Object obj, int i) {
        this.selector = i;
        this.$viewModel = appViewModel;
        this.$item = item;
        this.$loadedInfo = contentInfo;
        this.$episode$delegate = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return DetailScreensKt$ContentDetailScreen$4$1$1$2.playSource(this.$viewModel, (MediaItem) this.$item, (ContentInfo) this.$loadedInfo, (SourceInfo) this.$episode$delegate);
            case 1:
                return DetailScreensKt$ContentDetailScreen$4$1$1$2.resumeSource(this.$viewModel, (MediaItem) this.$item, (ContentInfo) this.$loadedInfo, (SourceInfo) this.$episode$delegate);
            case 2:
                return DetailScreensKt$ContentDetailScreen$4$1$4.startPlayback(this.$viewModel, (MediaItem) this.$item, (ContentInfo) this.$loadedInfo, (SourceInfo) this.$episode$delegate);
            default:
                return MainScreenKt.selectTab(this.$viewModel, (Tab) this.$item, (X3.v_2) this.$loadedInfo, (h0.i_2) this.$episode$delegate);
        }
    }
}
