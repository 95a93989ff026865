/*
 * Renders one category chip for the category at `index` in `cats`. The chip's label gets a lock
 * prefix for adult categories. The chip is marked selected when that category's id equals the
 * value held in `gsel`, and clicking it writes the category's id into `gsel`. The click lambda is
 * rebuilt only when `cat` changes or the stored slot holds `Q.k_2.a`.
 */
package com.zenmerio.app.ui

import Q.Z_2
import Q.p_2
import com.zenmerio.app.data.StreamCategory
import t3.g_2

/** Chip de categoria da grade EPG. */
internal class CategoryChipItem(
    private val cats: List<StreamCategory>,
    private val gsel: Z_2,
) : g_2 {

    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        // The untyped entry casts its four arguments, delegates to the typed overload and always
        // returns `g3.n_2.a`.
        invoke(o as z.b_2, (o1 as Number).toInt(), o2 as Q.l_2, (o3 as Number).toInt())
        return g3.n_2.a
    }

    fun invoke(itemScope: z.b_2, index: Int, composer: Q.l_2, changed: Int) {
        val p = composer as p_2
        var p4: Int = changed
        // If `changed` has neither 0x20 nor 0x10 set, bit 32 or 16 is added depending on
        // `p.e(index)`.
        if ((p4 and 0x30) == 0) {
            p4 = p4 or if (p.e(index)) 32 else 16
        }
        // Worked number: with `changed` 0x80 and `p.e(index)` false, p4 becomes 0x90, so the body
        // is skipped when `p.C()` is true. With `p.e(index)` true, p4 is 0xA0 and the body runs.
        if ((p4 and 0x91) == 0x90) {
            if (p.C()) {
                p.S()
                return
            }
        }
        val cat = cats[index]
        val label = if (cat.adult) "🔒 ${cat.name}" else cat.name
        val selected = cat.id == gsel.getValue()
        p.X(-1633490746)
        val catChanged = p.g(cat)
        val selection = gsel
        var clickState = p.M()
        if (catChanged || clickState == Q.k_2.a) {
            clickState = object : t3.a_2 {
                override fun invoke(): Any? {
                    selection.setValue(cat.id)
                    return g3.n_2.a
                }
            }
            p.i0(clickState)
        }
        val onClick = clickState as t3.a_2
        p.p(false)
        Chip(label, selected, null, onClick, p, 0, 4)
    }
}
