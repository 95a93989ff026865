package com.zenmerio.app.ui

import androidx.compose.runtime.MutableState

/** Abre o menu da categoria. */
internal class CategoryMenuOpenAction(
    private val menu: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        // Only sets the flag. Whatever reads menu shows the menu.
        menu.value = true
    }
}
