/*
 * Renders one category chip per index from cats: adult categories get a lock prefix, the chip is
 * shown as selected when its id equals the value in gsel_delegate, and clicking writes its id into
 * that holder, moving the selection to this chip.
 */
package com.zenmerio.app.ui

import Q.p_2
import com.zenmerio.app.data.StreamCategory

internal class EpgCategoryItem(
    private val cats: List<StreamCategory>,
    private val gsel_delegate: Q.Y_2<String?>,
) : (z.b_2, Int, Q.l_2, Int) -> Unit {
    override fun invoke(
        items: z.b_2,
        index: Int,
        composer: Q.l_2,
        changed: Int,
    ) {
        val dirty = if ((changed and 0x30) == 0) changed or (if ((composer as p_2).e(index)) 32 else 16) else changed
        if ((dirty and 0x91) == 0x90) {
            val c_4 = composer as p_2
            if (c_4.C()) {
                c_4.S()
                return
            }
        }
        val cat = cats[index]
        val label = if (cat.adult) "🔒 ${cat.name}" else cat.name
        val selected = cat.id == gsel_delegate.value
        val p = composer as p_2
        p.X(-1633490746)
        // Only cat is checked for change; gsel_delegate is captured as passed when the lambda is
        // built.
        val var10 = p.g(cat)
        var var6: Any? = p.M()
        if (var10 || var6 === Q.k_2.a) {
            var6 = { selectCategory(cat, gsel_delegate) }
            p.i0(var6)
        }
        val onClick = var6 as () -> Unit
        p.p(false)
        Chip(label, selected, null, onClick, p, 0, 4)
    }

    companion object {
        fun selectCategory(cat: StreamCategory, gsel_delegate: Q.Y_2<String?>) {
            gsel_delegate.value = cat.id
        }
    }
}
