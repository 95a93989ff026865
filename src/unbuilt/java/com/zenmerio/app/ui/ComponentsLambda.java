/*
 * Two-argument callback with two fixed shapes that takes a Composer and an int flag. One
 * constructor captures a list and a view model for the item list body; the other captures a value
 * function and a modifier for the action input body. invoke adds the composer and flag and
 * forwards the stored fields.
 */
package com.zenmerio.app.ui;

import functions.ActionFunction;
import functions.ProgressListener;
import functions.ValueFunction;
import modifier.Modifier;
import runtime.Composer;

import com.zenmerio.app.AppViewModel;

import java.util.List;

// Forwards the captured arguments to the body picked by variant; the constructor fixes the variant.
public final class ComponentsLambda implements ProgressListener {
    public final int variant;
    public final String key;
    /**
     * Untyped because it holds a List in variant 1 and a ValueFunction in variant 0; target
     * likewise holds an AppViewModel or a Modifier.
     */
    public final Object name;
    public final Object target;
    public final String text;
    public final ActionFunction action;
    public final int value;
    public final int endIndex;

    public ComponentsLambda(String key, List name, AppViewModel target, String text, ActionFunction action, int value, int endIndex) {
        // The variant is set here rather than passed in, so the casts in the default branch always
        // match this constructor's parameter types.
        this.variant = 1;
        this.key = key;
        this.name = name;
        this.target = target;
        this.text = text;
        this.action = action;
        this.value = value;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return ComponentsKt.actionInputContent(key, (ValueFunction) name, text, (Modifier) target, action, value, endIndex, composer, flags);
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return ComponentsKt.itemListContent(key, (List) name, (AppViewModel) target, text, action, value, endIndex, composer, flags);
                }
        }
    }

    public ComponentsLambda(String key, ValueFunction name, String text, Modifier target, ActionFunction action, int value, int endIndex) {
        // This form sets variant 0, which matches the ValueFunction and Modifier casts in the
        // first branch.
        this.variant = 0;
        this.key = key;
        this.name = name;
        this.text = text;
        this.target = target;
        this.action = action;
        this.value = value;
        this.endIndex = endIndex;
    }
}
