/*
 * Shows TodayLiveRow for viewModel with an open callback that calls viewModel.select(Tab.SPORTS).
 * The callback is stored through i0 and reused from M() until i(viewModel) reports a change or M()
 * returns Q.k_2.a.
 */
package com.zenmerio.app.ui

import Q.l_2
import Q.p_2
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Tab

internal class HomeSportsItem(
    private val viewModel: AppViewModel,
) : (z.b_2, l_2, Int) -> Unit {

    override fun invoke(item: z.b_2, l: l_2, i: Int) {
        if ((i and 0x11) == 16 && (l as p_2).C()) {
            l.S()
            return
        }
        val viewModel = viewModel
        val l2 = l as p_2
        l2.X(5004770)
        val onOpen = l2.i(viewModel)
        var onOpen2 = l2.M()
        if (onOpen || onOpen2 === Q.k_2.a) {
            onOpen2 = { viewModel.select(Tab.SPORTS) }
            l2.i0(onOpen2)
        }
        l2.p(false)
        TodayLiveRow(viewModel, null, onOpen2 as () -> Unit, null, false, l2, 0, 26)
    }
}
