/*
 * Two-argument callback for login text fields that takes a Composer and an int flag. Eleven field
 * settings captured at construction are forwarded, with the composer and flag from invoke, to
 * either a plain field body or an outlined one. Both bodies take the arguments in the same order,
 * so the key alone decides the result.
 */
package com.zenmerio.app.ui;

import functions.ActionFunction;
import functions.ProgressListener;
import functions.ValueFunction;
import graphics.Shape;
import runtime.Composer;

// Forwards the captured field arguments to the login body picked by key.
public final class LoginLambda implements ProgressListener {
    public final int key;
    public final String selected;
    public final String state;
    public final ValueFunction value;
    public final Shape theme;
    public final boolean view;
    public final boolean text;
    public final ActionFunction leading;
    public final int iconRes;
    public final ActionFunction onClick;
    public final int padding;
    public final int spacing;

    /**
     * key comes last in the parameter list even though it is stored first.
     */
    public LoginLambda(String selected, String state, ValueFunction value, Shape theme, boolean view, boolean text,
            ActionFunction leading, int iconRes, ActionFunction onClick, int padding, int spacing, int key) {
        this.key = key;
        this.selected = selected;
        this.state = state;
        this.value = value;
        this.theme = theme;
        this.view = view;
        this.text = text;
        this.leading = leading;
        this.iconRes = iconRes;
        this.onClick = onClick;
        this.padding = padding;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Key 0 selects textFieldContent; any other key, not just 1, selects outlinedFieldContent.
        switch (key) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // A null second argument throws NullPointerException when unboxed, and a first
                    // argument that is not a Composer throws ClassCastException.
                    int flags = ((Integer) obj2).intValue();
                    return LoginScreenKt.textFieldContent(selected, state, value, theme, view, text, leading, iconRes, onClick, padding, spacing, composer, flags);
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return LoginScreenKt.outlinedFieldContent(selected, state, value, theme, view, text, leading, iconRes, onClick, padding, spacing, composer, flags);
                }
        }
    }
}
