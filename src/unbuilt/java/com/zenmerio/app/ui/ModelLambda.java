/*
 * Two-argument callback that forwards a captured view model, a modifier and two ints, along with
 * the composer and flag int from invoke, to the model panel body of either the components screen
 * or the login screen.
 */
package com.zenmerio.app.ui;

import functions.ProgressListener;
import modifier.Modifier;
import runtime.Composer;

import com.zenmerio.app.AppViewModel;

// Forwards the captured view model to the body picked by variant.
public final class ModelLambda implements ProgressListener {
    public final int variant;
    public final AppViewModel key;
    public final Modifier state;
    public final int value;
    public final int view;

    public ModelLambda(AppViewModel key, Modifier state, int value, int view, int variant) {
        this.variant = variant;
        this.key = key;
        this.state = state;
        this.value = value;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 selects the components panel and any other value selects the login panel, with
        // the same arguments in the same order.
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return ComponentsKt.modelPanelContent(key, state, value, view, composer, flags);
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int flags = ((Integer) obj2).intValue();
                    return LoginScreenKt.modelPanelContent(key, state, value, view, composer, flags);
                }
        }
    }
}
