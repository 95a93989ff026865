/*
 * Suspends while C0.a is called on scroll with the negation of scroll.a.j() and a T_2 made from
 * null and 7.
 */
package com.zenmerio.app.ui

import h3.t_2
import q.T_2
import r.u0_2
import t.C0

internal suspend fun scrollToTop(scroll: u0_2) {
    val i: t_2 = u0_2.i
    C0.a(
        scroll, 0 - scroll.a.j(), T_2(null, 7)
    )
}
