package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.runtime.Composable

/** Item fixo "Minha Lista" (favoritos) da lista de categorias do modo wide. */
internal class WideLiveFavoritesItem(
    private val selection: String,
    private val onSelectCategory: (String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Highlighted only while selection equals "__fav__", the same id a click sends.
        CategoryItem("Minha Lista", selection == "__fav__", Icons.Filled.Favorite) { onSelectCategory("__fav__") }
    }
}
