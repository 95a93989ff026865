/*
 * Sets the shared menu flag to false, closing any menu that reads it.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.MutableState

/** Fecha o menu da categoria. */
internal class CategoryMenuCloseAction(
    private val menu: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        menu.value = false
    }
}
