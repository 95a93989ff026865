/*
 * Renders the Cancelar button with a StateAction(confirmLogout, 8) click handler that is built
 * once, when M() returns Q.k_2.a, and reused afterwards; dismissConfirm passes confirmLogout and
 * false to the AccountScreen lambda.
 */
package com.zenmerio.app.ui

import Q.Z_2
import Q.k_2
import Q.l_2
import Q.p_2

/**
 * Conteúdo do botão "Cancelar" no diálogo de confirmação de logout.
 * O clique apenas fecha a confirmação.
 */
internal class CancelButtonContent(
    private val confirmLogout: Z_2
) : Function2<l_2, Int, Unit> {
    override fun invoke(l: l_2, i: Int) {
        // With i = 2 the masked value is 2, so C() may let S() end the call; any other low bits go
        // straight to the button.
        if ((i and 3) == 2) {
            val skipping = l as p_2
            if (skipping.C()) {
                skipping.S()
                return
            }
        }
        val composer = l as p_2
        composer.X(5004770)
        var remembered = composer.M()
        if (remembered === k_2.a) {
            remembered = StateAction(confirmLogout, 8)
            composer.i0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = remembered as () -> Unit
        composer.p(false)
        ComponentsKt.AppButton_yZUFuyM("Cancelar", onClick, null, null, false, null, false, composer, 24630, 108)
    }

    companion object {
        // Ação do clique: fecha a confirmação.
        @JvmStatic
        fun dismissConfirm(confirmLogout: Z_2) {
            `ScreensKt$AccountScreen$buttons$1`.`invoke$lambda$71$lambda$66`(confirmLogout, false)
        }
    }
}
