package com.zenmerio.app.ui

import Q.Z_2
import Q.k_2
import Q.l_2
import Q.p_2
import com.zenmerio.app.AppViewModel

/**
 * Conteúdo do botão "Sair" no diálogo de confirmação de logout.
 * O clique fecha a confirmação e chama [AppViewModel.logout].
 */
internal class LogoutButtonContent(
    private val vm: AppViewModel,
    private val confirmLogout: Z_2
) : Function2<l_2, Int, Unit> {
    override fun invoke(l: l_2, i: Int) {
        // When the low two bits of i equal 2 and C() is true, S() runs and the button is not
        // drawn.
        if ((i and 3) == 2) {
            val skipping = l as p_2
            if (skipping.C()) {
                skipping.S()
                return
            }
        }
        val composer = l as p_2
        composer.X(-1633490746)
        val changed = composer.i(vm)
        var remembered = composer.M()
        // A new action is stored with i0 only when i(vm) is true or M() returns k_2.a; otherwise
        // the stored object is reused.
        if (changed || remembered === k_2.a) {
            remembered = DeferredScreen(vm, confirmLogout, 2)
            composer.i0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = remembered as () -> Unit
        composer.p(false)
        ComponentsKt.AppButton_yZUFuyM("Sair", onClick, null, null, false, null, false, composer, 6, 124)
    }

    companion object {
        // Ação do clique: fecha a confirmação e faz logout.
        @JvmStatic
        fun logoutConfirmed(vm: AppViewModel, confirmLogout: Z_2) {
            // The confirmation flag is set to false before vm.logout() is called.
            `ScreensKt$AccountScreen$buttons$1`.`invoke$lambda$71$lambda$66`(confirmLogout, false)
            vm.logout()
        }
    }
}
