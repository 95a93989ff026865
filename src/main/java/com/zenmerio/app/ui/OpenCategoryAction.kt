package com.zenmerio.app.ui

import com.zenmerio.app.data.StreamCategory

/**
 * Clique num chip de categoria: abre a categoria.
 */
internal class OpenCategoryAction(
    private val openCat: (StreamCategory) -> Unit,
    private val category: StreamCategory
) : () -> Unit {
    override fun invoke() {
        // category is fixed when the action is built; each call opens that same one.
        openCat(category)
    }
}
