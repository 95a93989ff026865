/*
 * Renders one live-TV category row inside a lazy list, taking the category from the supplied list
 * by index. A plain tap hands the category to the selection callback. A long press sets remembered
 * local state that brings up an action menu, which can open the category or hide it through the
 * view model. The row shows as selected when the category id equals the selection string.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.StreamCategory

internal class WideLiveCategoryRow(
    private val items: List<StreamCategory>,
    private val onSelectCategory: (StreamCategory) -> Unit,
    private val viewModel: AppViewModel,
    private val selection: String,
) {

    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if index falls outside items, so the lazy list must size itself from this same
        // list.
        val category = items[index]
        val ctx = LocalContext.current
        // Whether the long-press action menu is shown.
        var showMenu by remember { mutableStateOf(false) }
        if (showMenu) {
            ActionMenu(
                title = category.name,
                options = listOf(
                    "Abrir" to {
                        onSelectCategory(category)
                    },
                    "Ocultar esta categoria" to {
                        viewModel.hideCategory(category, ctx)
                    }
                ),
                onDismiss = { showMenu = false }
            )
        }
        CategoryItem(
            label = category.name, selected = selection == category.id,
            // Adult categories carry an icon.
            icon = if (category.adult) Icons.Filled.Lock else null,
            onLong = { showMenu = true },
            onClick = { onSelectCategory(category) }
        )
    }
}
