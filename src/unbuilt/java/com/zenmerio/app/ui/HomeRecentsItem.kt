/*
 * Shows the 'Assistidos recentemente' media row from viewModel.recents, with no caching beyond the
 * check on i; MediaRow is called even when recents is empty.
 */
package com.zenmerio.app.ui

import Q.l_2
import Q.p_2
import com.zenmerio.app.AppViewModel

internal class HomeRecentsItem(
    private val viewModel: AppViewModel,
) : (z.b_2, l_2, Int) -> Unit {

    override fun invoke(item: z.b_2, l: l_2, i: Int) {
        if ((i and 0x11) == 16 && (l as p_2).C()) {
            l.S()
            return
        }
        MediaRow(
            "Assistidos recentemente",
            viewModel.recents.e().c,
            viewModel,
            null,
            null,
            l,
            6,
            24
        )
    }
}
