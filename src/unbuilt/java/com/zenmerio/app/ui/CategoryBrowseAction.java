/*
 * Wraps a StreamCategory choice as a no-argument callback: the constructor captures the handler,
 * the category and a Q.Y_2 value, and invoke() hands all three to one of two category-selection
 * routines picked by lambdaId.
 */
package com.zenmerio.app.ui;

import com.zenmerio.app.data.StreamCategory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CategoryBrowseAction implements Function0 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final StreamCategory category;
    public final Q.Y_2 state;
    public final Function1 handler;

    public CategoryBrowseAction(Function1 handler, StreamCategory category, Q.Y_2 state, int lambdaId) {
        this.lambdaId = lambdaId;
        this.handler = handler;
        this.category = category;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Id 0 goes to the live screen's menu routine. Any other id, negative ones included, falls
        // to the browse screen routine with the same three arguments.
        switch (this.lambdaId) {
            case 0:
                return LiveScreenKt$LiveScreen$14$1$4.closeMenuAndChooseCategory(this.handler, this.category, this.state);
            default:
                return ScreensKt$BrowseScreen$3$1$2$1$1$3.dismissAndSelect(this.handler, this.category, this.state);
        }
    }
}
