/*
 * Carries the many arguments of two composable calls behind one two-argument callback. Each
 * constructor fixes the mode and fills the shared fields with the values of its call, so several
 * fields hold different types per mode: item is a media item or a list, param is a string or a
 * one-argument function, and content, extra and sink switch between listener and function types.
 * invoke casts each field back to the type its mode expects and forwards it, with the Composer and
 * Integer flags, to the header or row renderer.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaItem;

import core.AnyFunction;

import functions.NoArgFunction;
import functions.OneArgFunction;
import functions.ProgressListener;

import lazy.ListState;

import runtime.Composer;

import view.ModifierValue;

import java.util.List;

/** Composable lambda that renders the detail header (mode 0) or a channel list row (mode 1). */
public final class ScreenLambda2 implements ProgressListener {
    public final int mode;
    public final AppViewModel model;
    public final Object extra;
    public final String title;
    public final Object item;
    public final ModifierValue state;
    public final AnyFunction content;
    public final Object param;
    public final AnyFunction sink;
    public final int index;
    public final int count;

    @Override
    public final Object invoke(Object one, Object two) {
        // Mode is only ever 0 or 1 because each constructor hard-codes it, so the default branch
        // is reached only by objects built with the list constructor.
        switch (mode) {
            case 0 -> {
                Composer composer = (Composer) one;
                int intValue = ((Integer) two).intValue();
                int index = this.index;
                int count = this.count;
                AppViewModel appViewModel = this.model;
                MediaItem mediaItem = (MediaItem) this.item;
                String title = this.title;
                String param = (String) this.param;
                ProgressListener content = (ProgressListener) this.content;
                ProgressListener extra = (ProgressListener) this.extra;
                ProgressListener sink = (ProgressListener) this.sink;
                ModifierValue modifierValue = this.state;
                // The header call takes the three listeners in the order content, extra, sink,
                // then the modifier, index and count, and finally the composer and flags.
                return DetailScreensKt.invokeDetailHeader(appViewModel, mediaItem, title, param, content, extra, sink, modifierValue, index, count, composer, intValue);
            }
            default -> {
                Composer composer = (Composer) one;
                int intValue = ((Integer) two).intValue();
                int index = this.index;
                int count = this.count;
                AppViewModel appViewModel = this.model;
                List<MediaItem> list = (List) this.item;
                String title = this.title;
                OneArgFunction oneArgFunction = (OneArgFunction) this.param;
                NoArgFunction noArgFunction = (NoArgFunction) this.content;
                ListState listState = (ListState) this.extra;
                OneArgFunction sinkFunction = (OneArgFunction) this.sink;
                ModifierValue modifierValue = this.state;
                // Here extra is the list state, and the modifier is passed ahead of the sink
                // function, unlike the header call where it follows all three listeners.
                return LiveScreenKt.channelListRow(appViewModel, list, title, oneArgFunction, noArgFunction, listState, modifierValue, sinkFunction, index, count, composer, intValue);
            }
        }
    }

    public ScreenLambda2(AppViewModel model, MediaItem item, String title, String param, ProgressListener content, ProgressListener extra, ProgressListener sink, ModifierValue state, int index, int count) {
        this.mode = 0;
        this.model = model;
        this.item = item;
        this.title = title;
        this.param = param;
        this.content = content;
        this.extra = extra;
        this.sink = sink;
        this.state = state;
        this.index = index;
        this.count = count;
    }

    /**
     * This constructor takes the modifier before the sink, matching the order channelListRow
     * expects.
     */
    public ScreenLambda2(AppViewModel model, List item, String title, OneArgFunction param, NoArgFunction content, ListState extra, ModifierValue state, OneArgFunction sink, int index, int count) {
        this.mode = 1;
        this.model = model;
        this.item = item;
        this.title = title;
        this.param = param;
        this.content = content;
        this.extra = extra;
        this.state = state;
        this.sink = sink;
        this.index = index;
        this.count = count;
    }
}
