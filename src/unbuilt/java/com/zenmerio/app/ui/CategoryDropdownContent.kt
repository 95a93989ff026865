/*
 * Fills the category dropdown with one entry per category in list, each labelled by a
 * CategoryMenuItemLabel. The companion's dismissAndSelect passes false to setBrowseMenuOpen before
 * calling openCat with the chosen category.
 */
package com.zenmerio.app.ui

import Q.p_2
import com.zenmerio.app.data.StreamCategory

internal class CategoryDropdownContent(
    private val list: List<StreamCategory>,
    private val openCat: (StreamCategory) -> Unit,
    private val menuOpen: Q.Y_2<Boolean>,
) : Function3<x.v_2, Q.l_2, Int, Unit> {
    companion object {
        fun dismissAndSelect(
            openCat: (StreamCategory) -> Unit,
            category: StreamCategory,
            menuOpen: Q.Y_2<Boolean>,
        ) {
            // The menu flag is cleared first, so openCat runs after the dropdown state is already
            // false.
            setBrowseMenuOpen(menuOpen, false)
            openCat.invoke(category)
        }
    }

    override fun invoke(v: x.v_2, p2: Q.l_2, p3: Int) {
        val composer = p2 as p_2
        val changed: Int = p3
        if ((changed and 17) == 16 && composer.C()) {
            composer.S()
            return
        }
        // An empty list emits no entries.
        for (category in list) {
            // The label is built with p2 while the remaining calls use composer, which is the same
            // object after the cast.
            val label: Y.d_2 = Y.j_2.d(1111771098, CategoryMenuItemLabel(category), p2)
            composer.X(-1746271574)
            // For each category, the CategoryBrowseAction with argument 1 is rebuilt when
            // g(openCat) or g(category) returns true, or when nothing is stored.
            val argsChanged = composer.g(openCat) or composer.g(category)
            var rememberedValue: Any? = composer.M()
            if (argsChanged || rememberedValue === Q.k_2.a) {
                rememberedValue = CategoryBrowseAction(openCat, category, menuOpen, 1)
                composer.i0(rememberedValue)
            }
            val onClick = rememberedValue as () -> Unit
            composer.p(false)
            N.o_2.b(label, onClick, null, false, null, null, composer, 6)
        }
    }
}
