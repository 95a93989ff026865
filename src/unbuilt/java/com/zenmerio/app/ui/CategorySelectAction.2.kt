package com.zenmerio.app.ui

import com.zenmerio.app.data.StreamCategory

/**
 * Ação de seleção de uma categoria da lista: repassa o id da categoria ao callback.
 */
internal class CategorySelectAction(
    private val onSelectCategory: (String) -> Unit,
    private val category: StreamCategory,
) : () -> Unit {
    /**
     * Only the category id reaches the callback, never the whole category object.
     */
    override fun invoke() = onSelectCategory(category.id)
}
