/*
 * Emits the tab's label through N.N0_2.b, with the composer passed through from the untyped
 * invoke.
 */
package com.zenmerio.app.ui

import Q.p_2

import com.zenmerio.app.Tab

internal class TabBarLabel(
    private val tab: Tab
) : t3.e_2 {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as Q.l_2, (changed as Number).toInt())
        return g3.n_2.a
    }

    fun invoke(composer: Q.l_2, changed: Int) {
        if ((changed and 3) == 2) {
            val impl = composer as p_2
            if (impl.C()) {
                impl.S()
                return
            }
        }
        // Tab.LIVE shows the text "TV"; every other tab shows tab.title unchanged. The fourth
        // argument is w3.a_2.A(11) and the rest are fixed values.
        N.N0_2.b(
            if (tab == Tab.LIVE) "TV" else tab.title,
            null,
            0L,
            w3.a_2.A(11),
            null,
            null,
            0L,
            null,
            0L,
            0,
            false,
            1,
            0,
            null,
            composer,
            3072,
            3072,
            122870
        )
    }
}
