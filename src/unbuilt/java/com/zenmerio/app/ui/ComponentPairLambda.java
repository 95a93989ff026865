/*
 * Wraps a label, subtitle and index so that a later two-argument invoke can pass them, with the
 * composer and an Integer change value, to one of three static recompose functions chosen by kind.
 */
package com.zenmerio.app.ui;

public final class ComponentPairLambda implements M3.e_2 {

    // Which of the wrapped calls invoke() makes.
    public final int kind;

    public final String label;
    public final String subtitle;
    public final int index;

    /**
     * The arguments arrive as (label, index, kind, subtitle), which is not the field order. Kind
     * is stored without a check, so any value other than 0 or 1, such as 2 or -1, takes the
     * default branch.
     */
    public ComponentPairLambda(String label, int index, int kind, String subtitle) {
        this.kind = kind;
        this.label = label;
        this.subtitle = subtitle;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return ComponentsKt.labelPairRecompose(this.label, this.subtitle, this.index, (Q.l_2) composer, ((Integer) changed).intValue());
            case 1:
                return ComponentsKt.labelPairVariantRecompose(this.label, this.subtitle, this.index, (Q.l_2) composer, ((Integer) changed).intValue());
            default:
                return ScreensKt.screenLabelPairRecompose(this.label, this.subtitle, this.index, (Q.l_2) composer, ((Integer) changed).intValue());
        }
    }
}
