package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.runtime.Composable

/** Item fixo "Todos os canais" da lista de categorias do modo wide. */
internal class WideLiveAllItem(
    private val selection: String,
    private val onSelectCategory: (String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Highlighted when selection is "__all__". The click sends that same reserved id, so both
        // literals must stay equal.
        CategoryItem(
            "Todos os canais", selection == "__all__",
            icon = Icons.Filled.GridView,
        ) { onSelectCategory("__all__") }
    }
}
