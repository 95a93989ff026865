/*
 * Stores one value and a selector. invoke treats the value as a Float for selectors 0 to 2, each
 * passed to a different MainActivityKt helper, and as an a_2 for any other selector, which goes to
 * invokeAction.
 */
package com.zenmerio.app;

import M3.a_2;

/** Runs one of the progress or action callbacks, chosen by {@code selector}. */
public final class FloatDispatcher implements a_2 {
    public final int selector;
    public final Object value;

    public FloatDispatcher(Object value, int selector) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return MainActivityKt$UpdateDialogs$12.unboxProgress((Float) value);
            case 1:
                return MainActivityKt.toPrimitiveFloat((Float) value);
            case 2:
                return MainActivityKt.unwrapProgressFloat((Float) value);
            default:
                return MainActivityKt.invokeAction((a_2) value);
        }
    }
}
