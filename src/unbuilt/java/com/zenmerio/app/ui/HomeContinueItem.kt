/*
 * Shows the 'Continuar assistindo' row from viewModel.continueItems. Through Q.b_2.e keyed on
 * continueSize, it also calls prefetchSeries on n_2.h0 of the continue and favorites lists. The
 * effect lambda is cached with i0 and rebuilt only when viewModel changes. Because the lambda
 * reads vm.continueItems when it runs, it uses the list as it is then, not as it was when the
 * lambda was cached.
 */
package com.zenmerio.app.ui

import A3.n_2
import Q.l_2
import Q.p_2
import com.zenmerio.app.AppViewModel

internal class HomeContinueItem(
    private val viewModel: AppViewModel,
) : (z.b_2, l_2, Int) -> Unit {

    override fun invoke(item: z.b_2, l: l_2, i: Int) {
        if ((i and 0x11) == 16 && (l as p_2).C()) {
            l.S()
            return
        }
        val continueSize = viewModel.continueItems.size
        val l2 = l as p_2
        l2.X(5004770)
        val key = l2.i(viewModel)
        val vm = viewModel
        var next = l2.M()
        if (key || next === Q.k_2.a) {
            val effect: suspend X3.v_2.() -> Unit = {
                vm.prefetchSeries(n_2.h0(vm.continueItems.e().c, vm.favorites.e().c))
            }
            next = effect
            l2.i0(next)
        }
        l2.p(false)
        // Prefetch series details again whenever the continue list size changes
        Q.b_2.e(next as suspend X3.v_2.() -> Unit, l2, continueSize)
        MediaRow(
            "Continuar assistindo",
            viewModel.continueItems.e().c,
            viewModel,
            null,
            null,
            l2,
            6,
            24
        )
    }
}
