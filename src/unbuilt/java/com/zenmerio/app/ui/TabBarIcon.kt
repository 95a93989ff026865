/*
 * Passes tab.icon and tab.title to I_2.a along with the composer, after the untyped invoke casts
 * its arguments and forwards them.
 */
package com.zenmerio.app.ui

import N.I_2

import Q.p_2

import com.zenmerio.app.Tab

internal class TabBarIcon(
    private val tab: Tab
) : t3.e_2 {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        invoke(composer as Q.l_2, (changed as Number).toInt())
        return g3.n_2.a
    }

    fun invoke(composer: Q.l_2, changed: Int) {
        // Returns early after S() when C() is true.
        if ((changed and 3) == 2) {
            val impl = composer as p_2
            if (impl.C()) {
                impl.S()
                return
            }
        }
        I_2.a(tab.icon, tab.title, null, 0L, composer, 0, 12)
    }
}
