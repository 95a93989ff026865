/*
 * Bundles five one-argument callbacks in a single class, each combining up to three captured
 * values with the call argument. The general constructor stores first, second and third in order.
 * The three-argument constructor fixes mode 1 and stores its states crosswise, so the first state
 * lands in third and the second in second. invoke casts the captured values per mode, so each mode
 * relies on its constructor having been given matching types.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.data.MediaKind;
import com.zenmerio.app.data.StreamCategory;

import functions.NoArgFunction;
import functions.OneArgFunction;

import input.KeyboardScope;

import lazy.ModifierSpec;

import runtime.MutableBoolState;

import widget.ContentSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** One-argument lambda over three captured values, selected by mode. */
public final class SeriesHandlerLambda implements OneArgFunction {
    public final int mode;
    public final Object second;
    public final Object first;
    public final Object third;

    @Override
    public final Object invoke(Object one) {
        switch (mode) {
            case 0 -> {
                ModifierSpec modifierSpec = (ModifierSpec) one;
                return DetailScreensKt$ContentDetailScreen$4$1$2.buildSeasonRow((List) this.first, (Season) this.second, (MutableBoolState) this.third, modifierSpec);
            }
            case 1 -> {
                // Passing third before second undoes the crosswise storage, so onKeyboardDone
                // receives the states in the order the short constructor was given them.
                return LoginScreenKt.onKeyboardDone((NoArgFunction) this.first, (MutableBoolState) this.third, (MutableBoolState) this.second, (KeyboardScope) one);
            }
            case 2 -> {
                return ScreensKt.browseCategory((AppViewModel) this.first, (MediaKind) this.second, (MutableBoolState) this.third, (StreamCategory) one);
            }
            case 3 -> {
                ModifierSpec modifierSpec = (ModifierSpec) one;
                ContentSource contentSource = (ContentSource) this.first;
                return ScreensKt.favoritesListContent(contentSource, (AppViewModel) this.second, (MutableBoolState) this.third, modifierSpec);
            }
            // Any mode above 3 or below 0 reaches this branch and expects a list, a view model and
            // a date format.
            default -> {
                return ScreensKt.todayLiveRowList((ArrayList) this.first, (AppViewModel) this.second, (SimpleDateFormat) this.third, (ModifierSpec) one);
            }
        }
    }

    public SeriesHandlerLambda(NoArgFunction action, MutableBoolState firstState, MutableBoolState secondState) {
        this.mode = 1;
        this.first = action;
        this.third = firstState;
        this.second = secondState;
    }

    public SeriesHandlerLambda(Object first, int mode, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
