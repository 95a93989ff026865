/*
 * Binds a view model and a second object so one class can run five update actions. Selectors 0 to
 * 3 cast the object to Context. Any other selector casts it to Float and calls
 * clearUpdateIfNoProgress.
 */
package com.zenmerio.app;

import android.content.Context;

import M3.a_2;

/** Runs one of the update callbacks that need the view model and a context, chosen by {@code selector}. */
public final class ContextDispatcher implements a_2 {
    public final int selector;
    public final AppViewModel model;
    public final Object context;

    /**
     * A Context must come with selector 0 to 3; any other value reaches the Float cast and throws
     * ClassCastException.
     */
    public ContextDispatcher(AppViewModel model, Context context, int selector) {
        this.selector = selector;
        this.model = model;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return MainActivityKt$UpdateDialogs$2.dismissAndRemoveOld(model, (Context) context);
            case 1:
                return MainActivityKt$UpdateDialogs$9.installUpdate(model, (Context) context);
            case 2:
                return MainActivityKt.triggerNewAppInstall(model, (Context) context);
            case 3:
                return MainActivityKt.triggerUpdateInstall(model, (Context) context);
            default:
                AppViewModel vm = model;
                return MainActivityKt.clearUpdateIfNoProgress((Float) context, vm);
        }
    }

    /**
     * Fixes the selector at 4 so the stored Float reaches the default branch.
     */
    public ContextDispatcher(Float context, AppViewModel model) {
        selector = 4;
        this.context = context;
        this.model = model;
    }
}
