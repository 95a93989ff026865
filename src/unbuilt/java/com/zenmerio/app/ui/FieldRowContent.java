/*
 * Bundles the arguments of one text-field or list-row composable call so it can be replayed later.
 * The two-argument invoke supplies a Q.l_2 composer and an Integer changed value. Kinds 0 and 1
 * come from the first constructor and use model and text as AppViewModel and String. Kind 2 comes
 * from the second constructor and reuses those Object fields for a c0.r_2 modifier and a t3.a_2
 * text action.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.AppViewModel;

public final class FieldRowContent
implements t3.e_2 {
    // seleciona qual corpo executar
    public final int kind;
    public final t3.a_2 action;
    public final int columns;
    public final boolean enabled;
    /**
     * Typed Object because the second constructor stores a c0.r_2 here. Each branch casts it back
     * to the type its constructor stored, so a kind that does not match its constructor throws
     * ClassCastException.
     */
    public final Object model;
    public final Object text;
    /**
     * Holds the t3.c_2 passed to the first constructor or the t3.f_2 passed to the second, and the
     * kind decides which cast invoke applies.
     */
    public final g3.c_2 callback;
    public final int rows;

    public FieldRowContent(AppViewModel model, String text, t3.a_2 action, t3.c_2 callback, boolean enabled, int rows, int columns, int kind) {
        this.kind = kind;
        this.model = model;
        this.text = text;
        this.action = action;
        this.callback = callback;
        this.enabled = enabled;
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Kind 0 exits the switch to restartTextField, kind 1 goes to restartTextRow, and any
        // other value, including the 2 fixed by the second constructor, goes to listRow.
        switch (this.kind) {
            default: {
                Q.l_2 composer = (Q.l_2)first;
                // Unboxing throws NullPointerException if second is null and ClassCastException if
                // it is not an Integer.
                int changed = (Integer)second;
                t3.f_2 content = (t3.f_2)this.callback;
                return ComponentsKt.listRow(this.enabled, this.action, (c0.r_2)this.model, (t3.a_2)this.text, content, this.rows, this.columns, composer, changed);
            }
            case 1: {
                Q.l_2 composer = (Q.l_2)first;
                int changed = (Integer)second;
                t3.c_2 onChange = (t3.c_2)this.callback;
                return ScreensKt.restartTextRow((AppViewModel)this.model, (String)this.text, this.action, onChange, this.enabled, this.rows, this.columns, composer, changed);
            }
            case 0: 
        }
        Q.l_2 composer = (Q.l_2)first;
        int changed = (Integer)second;
        String value = (String)this.text;
        return ScreensKt.restartTextField((AppViewModel)this.model, value, this.action, (t3.c_2)this.callback, this.enabled, this.rows, this.columns, composer, changed);
    }

    public FieldRowContent(boolean enabled, t3.a_2 action, c0.r_2 modifier, t3.a_2 textAction, t3.f_2 content, int rows, int columns) {
        // Fixing kind at 2 sends invoke to the default branch, which reads model and text as a
        // modifier and a text action.
        this.kind = 2;
        this.enabled = enabled;
        this.action = action;
        this.model = modifier;
        this.text = textAction;
        this.callback = content;
        this.rows = rows;
        this.columns = columns;
    }
}
