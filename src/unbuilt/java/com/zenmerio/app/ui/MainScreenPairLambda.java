/*
 * Keeps two ints. When invoked with a composer and an Integer change value, it passes both ints,
 * in stored order, to one of two MainScreenKt functions chosen by kind.
 */
package com.zenmerio.app.ui;

public final class MainScreenPairLambda implements M3.e_2 {

    // 0 -> MainScreenKt.LogoRecompose
    // otherwise -> MainScreenKt.AppMarkRecompose
    public final int kind;

    public final int first;
    public final int second;

    /**
     * Kind comes after the two ints; any value other than 0 selects the second function.
     */
    public MainScreenPairLambda(int first, int second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return MainScreenKt.LogoRecompose(this.first, this.second, (Q.l_2) composer, ((Integer) changed).intValue());
            default:
                return MainScreenKt.AppMarkRecompose(this.first, this.second, (Q.l_2) composer, ((Integer) changed).intValue());
        }
    }
}
