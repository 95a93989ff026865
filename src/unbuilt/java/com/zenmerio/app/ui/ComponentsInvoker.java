/*
 * Two-argument callback for labelled fields that takes a Composer and an int flag. The key text,
 * label function, callback text, modifier and two ints captured at construction go, together with
 * the composer and flag from invoke, to either the labelled input body or the labelled picker
 * body.
 */
package com.zenmerio.app.ui;

import functions.ProgressListener;
import functions.ValueFunction;
import modifier.Modifier;
import runtime.Composer;

// Forwards the captured arguments to the body picked by variant.
public final class ComponentsInvoker implements ProgressListener {
    public final int variant;
    public final String key;
    public final ValueFunction label;
    public final String callback;
    public final Modifier state;
    public final int width;
    public final int height;

    public ComponentsInvoker(String key, ValueFunction label, String callback, Modifier state, int width, int height, int variant) {
        this.variant = variant;
        this.key = key;
        this.label = label;
        this.callback = callback;
        this.state = state;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches pass the same arguments in the same order. Only variant 0 selects the
        // input body; any other value, not just 1, selects the picker.
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return ComponentsKt.labeledInputContent(key, label, callback, state, width, height, composer, flags);
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return ComponentsKt.labeledPickerContent(key, label, callback, state, width, height, composer, flags);
                }
        }
    }
}
