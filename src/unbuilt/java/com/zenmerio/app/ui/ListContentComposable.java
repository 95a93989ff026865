/*
 * Holds the arguments for either a titled media row or a see-all card and replays them when
 * invoked with a Q.l_2 argument and Integer flags. Each constructor fixes lambdaId. The
 * constructor chosen at creation therefore decides which call invoke() makes and how the untyped
 * content and extra fields are cast.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListContentComposable implements Function2 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final String title;
    /**
     * A List of items for id 0, a Function1 for id 1.
     */
    public final Object content;
    public final String subtitle;
    /**
     * An AppViewModel for id 0, a c0.r_2 value for id 1.
     */
    public final Object extra;
    public final Function0 onClick;
    public final int changed;
    /**
     * Forwarded together with changed to the target call; neither value drives any decision in
     * this class.
     */
    public final int defaults;

    /**
     * Sets lambdaId 0, so invoke() calls mediaRow with these items and this view model.
     */
    public ListContentComposable(String title, List items, AppViewModel viewModel, String subtitle, Function0 onClick, int changed, int defaults) {
        this.lambdaId = 0;
        this.title = title;
        this.content = items;
        this.extra = viewModel;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.lambdaId) {
            case 0: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                String title = this.title;
                List items = (List) this.content;
                AppViewModel viewModel = (AppViewModel) this.extra;
                String subtitle = this.subtitle;
                Function0 onClick = this.onClick;
                int changed = this.changed;
                int defaults = this.defaults;
                return ComponentsKt.mediaRow(title, items, viewModel, subtitle, onClick, changed, defaults, composer, intValue);
            }
            // With the two constructors setting only 0 and 1, only id 1 reaches this branch.
            default: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                int changed = this.changed;
                int defaults = this.defaults;
                return ComponentsKt.SeeAllCard(this.title, (Function1) this.content, this.subtitle, (c0.r_2) this.extra, this.onClick, changed, defaults, composer, intValue);
            }
        }
    }

    /**
     * Sets lambdaId 1 and stores the Function1 in content and the c0.r_2 value in extra, matching
     * the casts in the SeeAllCard branch.
     */
    public ListContentComposable(String title, Function1 onValueChange, String subtitle, c0.r_2 modifier, Function0 onClick, int changed, int defaults) {
        this.lambdaId = 1;
        this.title = title;
        this.content = onValueChange;
        this.subtitle = subtitle;
        this.extra = modifier;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }
}
