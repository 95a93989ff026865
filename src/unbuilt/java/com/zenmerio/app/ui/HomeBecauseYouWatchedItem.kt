/*
 * Shows a 'Porque você assistiu …' media row built from vm.becauseYouWatched(), a pair of a seed
 * item and its related items. The producer lambda is kept through i0 and reused until viewModel
 * changes. Q.b_2.y reruns it when reloadToken or continueSize changes, and while its value is null
 * nothing is drawn.
 */
package com.zenmerio.app.ui

import Q.l_2
import Q.p_2
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

internal class HomeBecauseYouWatchedItem(
    private val viewModel: AppViewModel,
) : (z.b_2, l_2, Int) -> Unit {

    override fun invoke(item: z.b_2, l: l_2, i: Int) {
        if ((i and 0x11) == 16 && (l as p_2).C()) {
            l.S()
            return
        }
        val reloadToken = viewModel.reloadToken
        val continueSize = viewModel.continueItems.size
        val l2 = l as p_2
        l2.X(5004770)
        val key = l2.i(viewModel)
        val vm = viewModel
        var next = l2.M()
        if (key || next === Q.k_2.a) {
            val producer: suspend Q.l0_2.() -> Unit = {
                (this as Q.m0_2).setValue(vm.becauseYouWatched())
            }
            next = producer
            l2.i0(next)
        }
        l2.p(false)
        // Recomputed whenever the reload token or the continue list size changes
        val seed = Q.b_2.y(
            null,
            reloadToken,
            continueSize,
            next as suspend Q.l0_2.() -> Unit,
            l2,
            6
        ).value as Pair<MediaItem, List<MediaItem>>?
        if (seed == null) return
        // seed.first gives the name in the row title and seed.second supplies the row's items.
        val vm2 = viewModel
        MediaRow(
            "Porque você assistiu ${seed.first.name}",
            seed.second,
            vm2,
            null,
            null,
            l2,
            0,
            24
        )
    }
}
