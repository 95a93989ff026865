package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.zenmerio.app.AppViewModel

/**
 * Item da lista de categorias: linha "Categorias ocultas (N)" que abre o diálogo
 * de categorias ocultas. Estado (visibilidade do diálogo) via `remember` local.
 */
internal class HiddenCategoriesItem(
    private val hiddenLive: Int,
    private val vm: AppViewModel,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // The dialog flag lives in this item's composition, starts closed, and resets if the item
        // leaves composition.
        var showHiddenCategories by remember { mutableStateOf(false) }
        CategoryItem("Categorias ocultas ($hiddenLive)", false, Icons.Filled.VisibilityOff) {
            showHiddenCategories = true
        }
        // Closing the dialog clears the flag, so the next tap on the row opens it again.
        if (showHiddenCategories) HiddenCategoriesDialog(vm, true, {
            showHiddenCategories = false
        })
    }
}
