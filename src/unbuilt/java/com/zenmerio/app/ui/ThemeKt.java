/*
 * EliteTheme builds an N.v_2 from the AppColors accent, accent2 and background plus fixed values
 * and hands it with content to N.K.a; statics hold a brush made from the two accent colours and a
 * Q.X0_2 around NoArgUiAction(7). Each call stores a ComposeBlockAdapter on the scope from t(),
 * through which invokeEliteTheme calls EliteTheme again with F(i2 | 1).
 */
package com.zenmerio.app.ui;

import P.a_2;

import j0.I_2;
import j0.p_2;

public final class ThemeKt {
    private static final j0.l_2 AccentBrush;
    private static final Q.n0_2 LocalUi;

    static {
        AppColors appColors = AppColors.INSTANCE;
        AccentBrush = Y0.c_2.u(A3.o_2.J(new p_2[]{new p_2(appColors.getAccent_0d7_KjU()), new p_2(appColors.getAccent2_0d7_KjU())}));
        LocalUi = new Q.X0_2(new NoArgUiAction(7));
    }

    public static final void EliteTheme(M3.e_2 content, Q.l_2 composerBase, int i2) {
        N3.k_2.e(content, "content");
        Q.p_2 composerImpl = (Q.p_2) composerBase;
        composerImpl.Z(-65689907);
        int changed = i2;
        // When i2 has neither bit of 6 set, changed gains 4 if i(content) is true and 2 if false;
        // e.g. i2 = 0 gives changed 4 or 2.
        if ((i2 & 6) == 0) {
            changed |= composerImpl.i(content) ? 4 : 2;
        }
        // The body runs unless changed & 3 equals 2 and C() is true: changed 4 gives 0, so it
        // runs, while changed 2 runs only when C() is false.
        if ((changed & 3) != 2 || !composerImpl.C()) {
            long accent_0d7_KjU = AppColors.INSTANCE.getAccent_0d7_KjU();
            long accent2_0d7_KjU = AppColors.INSTANCE.getAccent2_0d7_KjU();
            long bg_0d7_KjU = AppColors.INSTANCE.getBg_0d7_KjU();
            long surfaceColor = I_2.d(4279112994L);
            long e = p_2.e;
            Q.X0_2 themeLocal = N.x_2.a;
            // The last argument shifts changed up nine bits and keeps the bits in 7168: changed 4
            // gives 2048, changed 2 gives 1024.
            N.K.a(new N.v_2(accent_0d7_KjU, e, a_2.p, a_2.h, a_2.d, accent2_0d7_KjU, a_2.i, a_2.r, a_2.j, a_2.A, a_2.l, a_2.B, a_2.m, bg_0d7_KjU, e, surfaceColor, e, a_2.z, a_2.k, accent_0d7_KjU, a_2.e, a_2.c, a_2.a, a_2.f, a_2.b, a_2.g, a_2.n, a_2.o, a_2.q, a_2.s, a_2.y, a_2.t, a_2.u, a_2.v, a_2.w, a_2.x), null, null, content, composerImpl, (changed << 9) & 7168);
        } else {
            composerImpl.S();
        }
        Q.q0_2 scope = composerImpl.t();
        if (scope != null) {
            scope.d = new ComposeBlockAdapter(i2, 3, content);
        }
    }

    private static final z3.o_2 EliteTheme$lambda$1(M3.e_2 content, int i2, Q.l_2 composer, int changed) {
        EliteTheme(content, composer, Q.b_2.F(i2 | 1));
        return z3.o_2.a;
    }

    private static final UiSpec LocalUi$lambda$0() {
        return new UiSpec(false, false, 108, 16, 420, false, 32, null);
    }

    // Re-runs the theme when its composition scope restarts.
    public static z3.o_2 invokeEliteTheme(M3.e_2 content, int i2, Q.l_2 composer, int changed) {
        return EliteTheme$lambda$1(content, i2, composer, changed);
    }

    public static UiSpec createLocalUi() {
        return LocalUi$lambda$0();
    }

    public static final j0.l_2 getAccentBrush() {
        return AccentBrush;
    }

    public static final Q.n0_2 getLocalUi() {
        return LocalUi;
    }
}
