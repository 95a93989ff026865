/*
 * Fills the categories dropdown with one entry per element of list, in list order, each labelled
 * by CategoryMenuLabel and clicking through a CategorySelectAction; an empty list produces no
 * entries. The companion selectCategory fixes the click's order: BrowseScreen$lambda$39(menuOpen,
 * false) runs first, then openCat with the chosen category.
 */
package com.zenmerio.app.ui

import Q.Z_2
import Q.l_2
import Q.p_2
import com.zenmerio.app.data.StreamCategory

/**
 * Itens do menu suspenso de categorias: um item por categoria,
 * que fecha o menu e abre a categoria escolhida.
 */
internal class CategoryMenuContent(
    private val list: List<StreamCategory>,
    private val openCat: (StreamCategory) -> Unit,
    private val menuOpen: Z_2
) : Function3<x.v_2, l_2, Int, Unit> {
    override fun invoke(menuScope: x.v_2, composer: l_2, changed: Int) {
        if ((changed and 0x11) == 16) {
            val skipping = composer as p_2
            if (skipping.C()) {
                skipping.S()
                return
            }
        }
        for (category in list) {
            val label = Y.j_2.d(1111771098, CategoryMenuLabel(category), composer)
            val impl = composer as p_2
            impl.X(-1746271574)
            // The action is rebuilt when g returns true for openCat or category, or the slot holds
            // Q.k_2.a; using or instead of || makes both g calls run every time.
            val invalid = impl.g(openCat) or impl.g(category)
            var remembered = impl.M()
            if (invalid || remembered === Q.k_2.a) {
                remembered = CategorySelectAction(openCat, category, menuOpen, 1)
                impl.i0(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            impl.p(false)
            N.o_2.b(label, onClick, null, false, null, null, impl, 6)
        }
    }

    companion object {
        // Ação do item: fecha o menu e abre a categoria.
        @JvmStatic
        fun selectCategory(openCat: (StreamCategory) -> Unit, category: StreamCategory, menuOpen: Z_2) {
            // Running this before openCat means menuOpen has already been handed false when
            // openCat is called.
            ScreensKt.`BrowseScreen$lambda$39`(menuOpen, false)
            openCat(category)
        }
    }
}
