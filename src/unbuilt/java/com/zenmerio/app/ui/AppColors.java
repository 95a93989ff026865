/*
 * Holds five fixed color values as longs, computed once at class initialization and read through
 * getters. Bg, Card, Accent and Accent2 each come from I_2.d applied to a constant, and Text2
 * comes from p_2.c with 0.62f and p_2.e.
 */
package com.zenmerio.app.ui;

import j0.I_2;
import j0.p_2;

public final class AppColors {
    private static final long Accent;
    private static final long Accent2;
    public static final int $stable = 0;
    /**
     * INSTANCE is created before Bg, Card, Text2 and the static block are set, but its constructor
     * reads none of them, and the getters read the statics only at call time.
     */
    public static final AppColors INSTANCE = new AppColors();
    private static final long Bg = I_2.d(4278651668L);
    private static final long Card = I_2.d(4279573806L);
    private static final long Text2 = p_2.c(0.62f, p_2.e);

    static {
        long jColor = I_2.d(4281297919L);
        Accent = jColor;
        Accent2 = I_2.d(4280468479L);
    }

    private AppColors() {
    }

    public final long getBg_0d7_KjU() {
        return Bg;
    }

    public final long getCard_0d7_KjU() {
        return Card;
    }

    public final long getAccent_0d7_KjU() {
        return Accent;
    }

    public final long getAccent2_0d7_KjU() {
        return Accent2;
    }

    public final long getText2_0d7_KjU() {
        return Text2;
    }
}
