/*
 * Captures a title, an action callback and two untyped slots, then calls one of four dialog or
 * header routines when invoked with a Q.l_2 argument and Integer flags. The two typed constructors
 * fix ids 3 and 0. The generic constructor accepts any id and leaves the caller to put values in
 * primary and secondary that the chosen branch can cast.
 */
package com.zenmerio.app.ui;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListSectionComposable implements Function2 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final String title;
    public final Function0 action;
    /**
     * A String for ids 0 and 2, a c0.r_2 value for id 1, and a Function0 for id 3 and any other
     * id.
     */
    public final Object primary;
    /**
     * A List for id 0, a c0.r_2 value for ids 1 and 3 and above, and a Function1 for id 2.
     */
    public final Object secondary;
    public final int changed;
    public final int defaults;

    /**
     * Sets lambdaId 3. That id has no case of its own, so it reaches the default showPlaybackError
     * branch with onClose and the modifier.
     */
    public ListSectionComposable(String title, Function0 action, Function0 onClose, c0.r_2 modifier, int changed, int defaults) {
        this.lambdaId = 3;
        this.title = title;
        this.action = action;
        this.primary = onClose;
        this.secondary = modifier;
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
                List items = (List) this.secondary;
                Function0 action = this.action;
                int changed = this.changed;
                int defaults = this.defaults;
                return ComponentsKt.invokeActionMenu(title, items, action, (String) this.primary, changed, defaults, composer, intValue);
            }
            case 1: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                String title = this.title;
                int changed = this.changed;
                int defaults = this.defaults;
                // The argument order differs from the field order: primary comes before action and
                // secondary after it. Swapping primary and secondary at construction would put the
                // two c0.r_2 values in the wrong positions.
                return ComponentsKt.sectionTitle(title, (c0.r_2) this.primary, this.action, (c0.r_2) this.secondary, changed, defaults, composer, intValue);
            }
            case 2: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                String title = this.title;
                Function0 action = this.action;
                Function1 onValueChange = (Function1) this.secondary;
                int changed = this.changed;
                int defaults = this.defaults;
                return ComponentsKt.pinDialog(title, (String) this.primary, action, onValueChange, changed, defaults, composer, intValue);
            }
            default: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                String title = this.title;
                Function0 action = this.action;
                int changed = this.changed;
                int defaults = this.defaults;
                return PlayerScreenKt.showPlaybackError(title, action, (Function0) this.primary, (c0.r_2) this.secondary, changed, defaults, composer, intValue);
            }
        }
    }

    /**
     * The parameter order here is title, primary, action, secondary, unlike the other two
     * constructors. With id 2, for example, primary must be a String and secondary a Function1, or
     * the pinDialog branch throws ClassCastException.
     */
    public ListSectionComposable(String title, Object primary, Function0 action, Object secondary, int changed, int defaults, int lambdaId) {
        this.lambdaId = lambdaId;
        this.title = title;
        this.primary = primary;
        this.action = action;
        this.secondary = secondary;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Sets lambdaId 0 and stores the list in secondary and the selected String in primary,
     * matching the casts in the invokeActionMenu branch.
     */
    public ListSectionComposable(String title, List items, Function0 action, String selected, int changed, int defaults) {
        this.lambdaId = 0;
        this.title = title;
        this.secondary = items;
        this.action = action;
        this.primary = selected;
        this.changed = changed;
        this.defaults = defaults;
    }
}
