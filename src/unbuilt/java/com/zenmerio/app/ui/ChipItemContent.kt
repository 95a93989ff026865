/*
 * Draws the chip for position idx of the categories row from list[idx], with the lock prefix for
 * adult entries. Its click action holds openCat and that category and is reused unless g returns
 * true for either, so a new callback or item yields a fresh OpenCategoryAction.
 */
package com.zenmerio.app.ui

import Q.k_2
import Q.l_2
import Q.p_2
import com.zenmerio.app.data.StreamCategory

/**
 * Conteúdo de cada item da linha de categorias: um chip que abre a categoria;
 * categorias adultas levam um cadeado.
 */
internal class ChipItemContent(
    private val list: List<StreamCategory>,
    private val openCat: (StreamCategory) -> Unit
) : Function4<z.b_2, Int, l_2, Int, Unit> {

    override fun invoke(b: z.b_2, idx: Int, l: l_2, mask: Int) {
        var dirty: Int
        if ((mask and 6) == 0) {
            dirty = (if ((l as p_2).g(b)) 4 else 2) or mask
        } else {
            dirty = mask
        }
        if ((mask and 0x30) == 0) {
            dirty = dirty or (if ((l as p_2).e(idx)) 32 else 16)
        }
        // Example: mask = 0x80 with g(b) and e(idx) false gives dirty = 0x82 or 16 = 0x92, and
        // 0x92 and 0x93 is 146, so shouldRun is false; mask = 0 with g(b) true gives 20 and
        // shouldRun true.
        val shouldRun = (dirty and 0x93) != 146
        val skipBit = dirty and 1
        val composer = l as p_2
        if (composer.P(skipBit, shouldRun)) {
            val category = list[idx]
            composer.X(-1726104330)
            val label = if (category.adult) c.l_2.O("\uD83D\uDD12 ", category.name) else category.name
            composer.X(-1633490746)
            val watch = composer.g(openCat) or composer.g(category)
            var remembered = composer.M()
            if (watch || remembered === k_2.a) {
                remembered = OpenCategoryAction(openCat, category)
                composer.i0(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val r = remembered as () -> Unit
            composer.p(false)
            ScreensKt.Chip(label, false, null, r, composer, 48, 4)
            composer.p(false)
            return
        }
        // Reached only when P returns false, in place of drawing the chip.
        composer.S()
    }
}
