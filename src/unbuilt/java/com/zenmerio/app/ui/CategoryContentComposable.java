/*
 * Defers one of three content-drawing calls until invoke() is called with a Q.l_2 argument and an
 * Integer flag value. The constructors store an AppViewModel, two untyped slots and a changed
 * value. invoke() casts the slots to the types its chosen branch needs and forwards everything.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.MediaKind;
import com.zenmerio.app.data.StreamCategory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CategoryContentComposable implements Function2 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final AppViewModel viewModel;
    /**
     * Holds a MediaKind for ids 0 and 1, and a MediaItem for every other id.
     */
    public final Object subject;
    /**
     * Holds a StreamCategory for ids 0 and 1, and a Function0 close callback for every other id.
     */
    public final Object detail;
    public final int changed;

    /**
     * Fixes lambdaId to 0, so an instance built here always calls categoryRow.
     */
    public CategoryContentComposable(int changed, AppViewModel viewModel, MediaKind mediaKind, StreamCategory streamCategory) {
        this.lambdaId = 0;
        this.subject = mediaKind;
        this.detail = streamCategory;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    /**
     * The second argument must be an Integer. Null fails with a NullPointerException when unboxed,
     * and any other type throws ClassCastException before the target is called.
     */
    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.lambdaId) {
            case 0: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                MediaKind mediaKind = (MediaKind) this.subject;
                StreamCategory streamCategory = (StreamCategory) this.detail;
                return ComponentsKt.categoryRow(this.viewModel, mediaKind, streamCategory, this.changed, composer, intValue);
            }
            case 1: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                MediaKind mediaKind = (MediaKind) this.subject;
                StreamCategory streamCategory = (StreamCategory) this.detail;
                // Id 1 expects the same slot types as id 0 but calls the category grid screen
                // instead of the row.
                return ScreensKt.categoryGridScreen(this.viewModel, mediaKind, streamCategory, this.changed, composer, intValue);
            }
            default: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                // On this branch detail must be a Function0 and subject a MediaItem. A mismatch
                // from the generic constructor only shows up here, as a ClassCastException.
                Function0 onClose = (Function0) this.detail;
                int changed = this.changed;
                return PlayerScreenKt.showMiniGuide(this.viewModel, (MediaItem) this.subject, onClose, changed, composer, intValue);
            }
        }
    }

    /**
     * Accepts any lambdaId and untyped slots, so nothing checks that subject and detail match the
     * branch until invoke() casts them. Ids other than 0 and 1 reach the mini-guide branch.
     */
    public CategoryContentComposable(AppViewModel viewModel, Object subject, Object detail, int changed, int lambdaId) {
        this.lambdaId = lambdaId;
        this.viewModel = viewModel;
        this.subject = subject;
        this.detail = detail;
        this.changed = changed;
    }
}
