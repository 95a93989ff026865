/*
 * One-argument callback that passes a captured object together with the argument to one of two
 * handlers, chosen by key.
 */
package com.zenmerio.app.ui;

import functions.ValueFunction;
import player.PlayerHandle;
import runtime.EffectScope;
import runtime.ValueState;
import unit.Density;

// Applies the captured object to the argument, using the handler picked by key.
public final class ComponentResultFunction implements ValueFunction {
    public final int key;
    public final Object name;

    public ComponentResultFunction(Object name, int key) {
        this.key = key;
        this.name = name;
    }

    @Override
    public final Object invoke(Object obj) {
        // Key 0 treats name as a ValueState and the argument as a Density; any other key treats
        // them as a PlayerHandle and an EffectScope, and a mismatch throws ClassCastException.
        switch (key) {
            case 0:
                return ComponentsKt.updateWithDensity((ValueState) name, (Density) obj);
            default:
                return LiveScreenKt.playerEffect((PlayerHandle) name, (EffectScope) obj);
        }
    }
}
