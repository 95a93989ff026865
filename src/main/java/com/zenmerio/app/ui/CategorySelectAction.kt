/*
 * Forwards the captured category's id to onSelectCategory, so a category works as a no-argument
 * click callback.
 */
package com.zenmerio.app.ui

import com.zenmerio.app.data.StreamCategory

/** Seleciona a categoria pelo id. */
internal class CategorySelectAction(
    private val onSelectCategory: (String) -> Unit,
    private val category: StreamCategory,
) : Function0<Unit> {

    override fun invoke() {
        onSelectCategory(category.id)
    }
}
