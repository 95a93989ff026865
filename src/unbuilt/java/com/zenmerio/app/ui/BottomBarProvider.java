/*
 * Zero-argument action that passes the model and tab captured at construction to one of two
 * bottom-bar handlers, chosen by value when invoke runs.
 */
package com.zenmerio.app.ui;

import functions.ActionFunction;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.Tab;

// Tab selection callback; value picks the handler.
public final class BottomBarProvider implements ActionFunction {
    public final int value;
    public final AppViewModel model;
    public final Tab tab;

    public BottomBarProvider(AppViewModel model, Tab tab, int value) {
        this.value = value;
        this.model = model;
        this.tab = tab;
    }

    @Override
    public final Object invoke() {
        // Only value 0 reaches the PhoneBottomBar handler; every other value, such as 1 or -1,
        // falls through to selectTab.
        switch (value) {
            case 0:
                return MainScreenKt$PhoneBottomBar$1.handle(model, tab);
            default:
                return MainScreenKt.selectTab(model, tab);
        }
    }
}
