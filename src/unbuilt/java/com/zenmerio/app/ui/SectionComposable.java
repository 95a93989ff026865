/*
 * Stores the arguments of an input field: a String value, a Function1 change callback, a label, a
 * c0.r_2 value, and the changed and defaults values. invoke() replays them into one of two input
 * composables. Both branches take the same arguments in the same order, so lambdaId only decides
 * which composable receives them.
 */
package com.zenmerio.app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionComposable implements Function2 {
    // Chooses which merged lambda body invoke() runs.
    public final int lambdaId;
    public final String value;
    /**
     * Forwarded untouched; this class never calls it itself.
     */
    public final Function1 onValueChange;
    public final String label;
    public final c0.r_2 modifier;
    public final int changed;
    public final int defaults;

    public SectionComposable(String value, Function1 onValueChange, String label, c0.r_2 modifier, int changed, int defaults, int lambdaId) {
        this.lambdaId = lambdaId;
        this.value = value;
        this.onValueChange = onValueChange;
        this.label = label;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Id 0 calls inputField. Every other id, negative ones included, calls labeledInputField.
        switch (this.lambdaId) {
            case 0: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                String value = this.value;
                Function1 onValueChange = this.onValueChange;
                String label = this.label;
                int changed = this.changed;
                int defaults = this.defaults;
                // The Q.l_2 argument and the unboxed flags are appended after the stored values,
                // matching the target's parameter order.
                return ComponentsKt.inputField(value, onValueChange, label, this.modifier, changed, defaults, composer, intValue);
            }
            default: {
                Q.l_2 composer = (Q.l_2) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                String value = this.value;
                Function1 onValueChange = this.onValueChange;
                String label = this.label;
                int changed = this.changed;
                int defaults = this.defaults;
                return ComponentsKt.labeledInputField(value, onValueChange, label, this.modifier, changed, defaults, composer, intValue);
            }
        }
    }
}
