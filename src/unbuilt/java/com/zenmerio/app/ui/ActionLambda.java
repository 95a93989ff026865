/*
 * Packages one of four view-model actions as a no-argument callback. The constructor captures the
 * view model, three untyped values and a mode, and invoke casts the three values to the types the
 * chosen action expects before calling it. Modes 0 to 2 start playback from the content detail
 * screen, and any other mode selects a tab and moves focus. Callers must pass values whose runtime
 * types match the mode, or invoke throws ClassCastException.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.Tab;
import com.zenmerio.app.data.ContentInfo;
import com.zenmerio.app.data.MediaItem;
import com.zenmerio.app.data.SourceInfo;

import functions.NoArgFunction;

import tasks.FocusTarget;

import view.FocusRequesterHolder;

/** No-argument action bound to the view model, selected by mode. */
public final class ActionLambda implements NoArgFunction {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final AppViewModel model;

    @Override
    public final Object invoke() {
        // Modes 0 and 1 differ only in whether playback resumes or restarts, and all three
        // playback modes read first, second and third as media item, content info and source.
        switch (mode) {
            case 0 -> {
                AppViewModel appViewModel = this.model;
                MediaItem mediaItem = (MediaItem) this.first;
                ContentInfo contentInfo = (ContentInfo) this.second;
                Object source = this.third;
                return DetailScreensKt$ContentDetailScreen$4$1$1$2.playSourceResuming(appViewModel, mediaItem, contentInfo, (SourceInfo) source);
            }
            case 1 -> {
                AppViewModel appViewModel = this.model;
                MediaItem mediaItem = (MediaItem) this.first;
                ContentInfo contentInfo = (ContentInfo) this.second;
                Object source = this.third;
                return DetailScreensKt$ContentDetailScreen$4$1$1$2.playSourceFromStart(appViewModel, mediaItem, contentInfo, (SourceInfo) source);
            }
            case 2 -> {
                AppViewModel appViewModel = this.model;
                MediaItem mediaItem = (MediaItem) this.first;
                ContentInfo contentInfo = (ContentInfo) this.second;
                Object source = this.third;
                return DetailScreensKt$ContentDetailScreen$4$1$4.playEpisode(appViewModel, mediaItem, contentInfo, (SourceInfo) source);
            }
            // Any mode above 2 or below 0 lands here, so an unknown mode is treated as a tab
            // selection rather than rejected.
            default -> {
                return MainScreenKt.selectTabAndFocus(this.model, (Tab) this.first, (FocusTarget) this.second, (FocusRequesterHolder) this.third);
            }
        }
    }

    /**
     * Argument order differs from field order, with mode passed last.
     */
    public ActionLambda(AppViewModel model, Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.model = model;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
