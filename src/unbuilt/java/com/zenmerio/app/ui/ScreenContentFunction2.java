/*
 * Two-argument invoke, given a Q.l_2 and an Integer, that renders one of three rows: kinds 0 and 1
 * call todayLiveRow and todayLiveRowAlt with a model, text, action and c_2 selector, and kind 2
 * calls listRow with an r_2, an a_2 in the text slot and an f_2. Fields are cast back per kind, so
 * kind must match the constructor.
 */
package com.zenmerio.app.ui;

import M3.a_2;
import M3.f_2;

import com.zenmerio.app.AppViewModel;

public final class ScreenContentFunction2 implements M3.e_2 {
    public final int kind;
    public final Object owner;
    public final Object text;
    public final a_2 onAction;
    /**
     * Typed z3.c_2 so it can hold either an M3.c_2 or an f_2; invoke casts it back by kind.
     */
    public final z3.c_2 onSelect;
    public final boolean enabled;
    public final int index;
    public final int count;

    /**
     * Meant for kind 0 or 1; kind 2 here would send an AppViewModel to the c0.r_2 cast.
     */
    public ScreenContentFunction2(AppViewModel owner, String text, a_2 onAction, M3.c_2 onSelect, boolean enabled, int index, int count, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.text = text;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.index = index;
        this.count = count;
    }

    /**
     * Always kind 2; text holds an a_2 action rather than a String.
     */
    public ScreenContentFunction2(boolean enabled, a_2 onAction, c0.r_2 owner, a_2 text, f_2 onSelect, int index, int count) {
        this.kind = 2;
        this.enabled = enabled;
        this.onAction = onAction;
        this.owner = owner;
        this.text = text;
        this.onSelect = onSelect;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0: {
                int changedValue = (Integer) changed;
                AppViewModel model = (AppViewModel) this.owner;
                return ScreensKt.todayLiveRow(model, (String) this.text, this.onAction, (M3.c_2) this.onSelect, this.enabled, this.index, this.count, (Q.l_2) composer, changedValue);
            }
            case 1: {
                int changedValue = (Integer) changed;
                return ScreensKt.todayLiveRowAlt((AppViewModel) this.owner, (String) this.text, this.onAction, (M3.c_2) this.onSelect, this.enabled, this.index, this.count, (Q.l_2) composer, changedValue);
            }
            default: {
                int changedValue = (Integer) changed;
                return ComponentsKt.listRow(this.enabled, this.onAction, (c0.r_2) this.owner, (a_2) this.text, (f_2) this.onSelect, this.index, this.count, (Q.l_2) composer, changedValue);
            }
        }
    }
}
