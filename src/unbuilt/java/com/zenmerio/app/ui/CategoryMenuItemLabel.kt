/*
 * Draws a category's name as menu-item text, prefixed with a lock emoji and a space through
 * Y2.m_2.G when category.adult is true.
 */
package com.zenmerio.app.ui

import Q.p_2
import com.zenmerio.app.data.StreamCategory

internal class CategoryMenuItemLabel(private val category: StreamCategory) :
    Function2<Q.l_2, Int, Unit> {
    override fun invoke(p1: Q.l_2, p2: Int) {
        val changed: Int = p2
        // p1 is cast and C() is checked only when the low two bits of p2 equal 2; otherwise the
        // text is drawn without the cast.
        if ((changed and 3) == 2) {
            val composer = p1 as p_2
            if (composer.C()) {
                composer.S()
                return
            }
        }
        N.N0_2.b(
            if (category.adult) Y2.m_2.G("\uD83D\uDD12 ", category.name) else category.name, null
            , 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p1, 0,
            0, 131070
        )
    }
}
