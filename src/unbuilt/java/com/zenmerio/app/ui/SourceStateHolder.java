/*
 * Implements I2.B_2 by holding an I2.E_2 and a Q.Y_2, both set once at construction; it declares
 * no methods of its own.
 */
package com.zenmerio.app.ui;

public final class SourceStateHolder implements I2.B_2 {
    public final Q.Y_2 $state$delegate;
    public final I2.E_2 $this_apply;

    public SourceStateHolder(Q.Y_2 mutableState, I2.E_2 exoPlayer) {
        this.$this_apply = exoPlayer;
        this.$state$delegate = mutableState;
    }
}
