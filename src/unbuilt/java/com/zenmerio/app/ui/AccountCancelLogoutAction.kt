/*
 * Draws the "Cancelar" button of the logout dialog with a single stored click handler that is
 * reused. The companion's dismissConfirm passes false to resetState for the given confirmLogout
 * holder.
 */
package com.zenmerio.app.ui

import Q.p_2

/** Ação "Cancelar" no diálogo de sair. */
internal class AccountCancelLogoutAction(
    private val confirmLogoutDelegate: Q.Y_2<Boolean>,
) : Function2<Q.l_2, Int, Unit> {
    companion object {
        fun dismissConfirm(confirmLogout: Q.Y_2<Boolean>) {
            resetState(confirmLogout, false)
        }
    }

    override fun invoke(p1: Q.l_2, p2: Int) {
        val composer = p1 as p_2
        // The code skips drawing and calls S() only when the low two bits of p2 are exactly 2 and
        // C() returns true.
        if ((p2 and 3) == 2 && composer.C()) {
            composer.S()
            return
        }
        composer.X(5004770)
        val confirmLogout: Q.Y_2<Boolean> = confirmLogoutDelegate
        var rememberedValue: Any? = composer.M()
        // The NavigationRouteAction with argument 12 is built only when M() yields the Q.k_2.a
        // marker, so later calls reuse the stored one.
        if (rememberedValue === Q.k_2.a) {
            rememberedValue = NavigationRouteAction(confirmLogout, 12)
            composer.i0(rememberedValue)
        }
        val onClick = rememberedValue as () -> Unit
        composer.p(false)
        AppButton("Cancelar", onClick, null, null, false, null, false, composer, 24630, 108)
    }
}
