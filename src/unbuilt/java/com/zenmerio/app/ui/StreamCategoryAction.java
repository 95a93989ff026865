/*
 * No-argument action on one category of one media kind: kind 0 calls toggleHiddenCategory and any
 * other kind calls openCategory, both with the stored model, MediaKind and StreamCategory.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaKind;
import com.zenmerio.app.data.StreamCategory;

public final class StreamCategoryAction implements a_2 {
    public final int kind;
    public final AppViewModel model;
    public final MediaKind mediaKind;
    public final StreamCategory category;

    /**
     * kind comes first here; only 0 selects toggleHiddenCategory.
     */
    public StreamCategoryAction(int kind, AppViewModel model, MediaKind mediaKind, StreamCategory category) {
        this.kind = kind;
        this.model = model;
        this.mediaKind = mediaKind;
        this.category = category;
    }

    @Override
    public final Object invoke() {
        // Both branches use the same three values, so only kind tells the toggle from opening.
        switch (this.kind) {
            case 0: {
                StreamCategory category = this.category;
                return ScreensKt$HiddenCategoriesDialog$2$1$1$1$2.toggleHiddenCategory(this.model, this.mediaKind, category);
            }
            default: {
                MediaKind mediaKind = this.mediaKind;
                StreamCategory category = this.category;
                return ComponentsKt.openCategory(this.model, mediaKind, category);
            }
        }
    }
}
