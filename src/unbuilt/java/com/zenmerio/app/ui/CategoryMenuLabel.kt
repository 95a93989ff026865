/*
 * Shows one category's name as plain text in the dropdown, joining the lock prefix and the name
 * through c.l_2.O only when adult is true, so non-adult names pass through unchanged and need no
 * extra call.
 */
package com.zenmerio.app.ui

import Q.l_2
import Q.p_2
import com.zenmerio.app.data.StreamCategory

/**
 * Texto de uma categoria no menu de categorias; categorias adultas levam um cadeado.
 */
internal class CategoryMenuLabel(
    private val category: StreamCategory
) : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        if ((changed and 3) == 2) {
            val skipping = composer as p_2
            if (skipping.C()) {
                skipping.S()
                return
            }
        }
        N.N0_2.b(
            if (category.adult) c.l_2.O("\uD83D\uDD12 ", category.name) else category.name,
            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
        )
    }
}
