/*
 * Draws the "Sair" button on the account tab, with a stored MainNavigationFunction built from vm
 * and confirmLogout as its click handler. The companion's logoutAndClose passes false to
 * resetState for confirmLogout, then calls vm.logout.
 */
package com.zenmerio.app.ui

import Q.p_2
import com.zenmerio.app.AppViewModel

/** Ação "Sair" na aba Conta. */
internal class AccountLogoutAction(
    private val vm: AppViewModel,
    private val confirmLogoutDelegate: Q.Y_2<Boolean>,
) : Function2<Q.l_2, Int, Unit> {
    companion object {
        fun logoutAndClose(
            model: AppViewModel,
            confirmLogout: Q.Y_2<Boolean>,
        ) {
            // The flag is reset before logout is called, so it is already false by the time logout
            // runs.
            resetState(confirmLogout, false)
            model.logout()
        }
    }

    override fun invoke(p1: Q.l_2, p2: Int) {
        val composer = p1 as p_2
        if ((p2 and 3) == 2 && composer.C()) {
            composer.S()
            return
        }
        composer.X(-1633490746)
        val changed: Boolean = composer.i(vm)
        val confirmLogout: Q.Y_2<Boolean> = confirmLogoutDelegate
        var rememberedValue: Any? = composer.M()
        // Unlike the cancel button, the handler is also rebuilt when i(vm) returns true, not only
        // when M() yields the Q.k_2.a marker.
        if (changed || rememberedValue === Q.k_2.a) {
            rememberedValue = MainNavigationFunction(vm, confirmLogout, 1)
            composer.i0(rememberedValue)
        }
        val onClick = rememberedValue as () -> Unit
        composer.p(false)
        AppButton("Sair", onClick, null, null, false, null, false, composer, 6, 124)
    }
}
