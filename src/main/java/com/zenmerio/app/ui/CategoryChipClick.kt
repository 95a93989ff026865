/*
 * Binds one category to an opening callback, so that a click with no arguments runs openCat with
 * that category.
 */
package com.zenmerio.app.ui

import com.zenmerio.app.data.StreamCategory

internal class CategoryChipClick(
    private val openCat: (StreamCategory) -> Unit,
    private val category: StreamCategory,
) : Function0<Unit> {

    override fun invoke() {
        select()
    }

    fun select() = openCat.invoke(category)
}
