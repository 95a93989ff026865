/*
 * Two-argument callback that takes a Composer and an int flag. The constructor stores a name, two
 * untyped objects, an action and two ints, and invoke hands them with the composer and flag to one
 * of three content bodies chosen by key. The untyped fields first and title are cast differently
 * in each branch, so what a caller stores must match the body its key selects.
 */
package com.zenmerio.app.ui;

import functions.ActionFunction;
import functions.ProgressListener;
import functions.ValueFunction;
import modifier.Modifier;
import runtime.Composer;

// Forwards the captured arguments to the body picked by key.
public final class ComponentFactory implements ProgressListener {
    public final int key;
    public final String name;
    /**
     * Held as Object because its type depends on key: a Modifier for keys 0 and 2, and a String
     * for key 1.
     */
    public final Object first;
    public final ActionFunction action;
    /**
     * Also untyped: a Modifier for key 0, a ValueFunction for key 1 and an ActionFunction for any
     * other key.
     */
    public final Object title;
    public final int value;
    public final int second;

    public ComponentFactory(String name, Object first, ActionFunction action, Object title, int value, int second, int key) {
        this.key = key;
        this.name = name;
        this.first = first;
        this.action = action;
        this.title = title;
        this.value = value;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, since unboxing a null throws
        // NullPointerException; a field whose type does not match the branch throws
        // ClassCastException.
        switch (key) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return ComponentsKt.actionTileContent(name, (Modifier) first, action, (Modifier) title, value, second, composer, flags);
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return ComponentsKt.choiceRowContent(name, (String) first, action, (ValueFunction) title, value, second, composer, flags);
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return PlayerScreenKt.actionButtonContent(name, action, (ActionFunction) title, (Modifier) first, value, second, composer, flags);
                }
        }
    }

    /**
     * This form fixes key at 2, so it always reaches actionButtonContent, and its typed parameters
     * guarantee the casts in that branch succeed.
     */
    public ComponentFactory(String name, ActionFunction action, ActionFunction title, Modifier first, int value, int second) {
        this.key = 2;
        this.name = name;
        this.action = action;
        this.title = title;
        this.first = first;
        this.value = value;
        this.second = second;
    }
}
