/*
 * Binds a view model and a tab. On a no-argument invoke it calls one of two static selectTab
 * functions with both and returns the result.
 */
package com.zenmerio.app.ui;

import M3.a_2;

import com.zenmerio.app.AppViewModel;
import com.zenmerio.app.Tab;

public final class TabActionLambda implements a_2 {

    public final AppViewModel viewModel;
    public final Tab tab;
    // 0 -> MainScreenKt$PhoneBottomBar$1.selectTab, otherwise MainScreenKt.selectTab
    public final int kind;

    /**
     * Kind is stored without a check: only 0 picks the first target, and any other value picks the
     * second.
     */
    public TabActionLambda(AppViewModel viewModel, Tab tab, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.tab = tab;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            return MainScreenKt$PhoneBottomBar$1.selectTab(this.viewModel, this.tab);
        }
        return MainScreenKt.selectTab(this.viewModel, this.tab);
    }
}
