/*
 * Builds the live-TV category dropdown rows: a grid entry, two fixed selections and one row per
 * category. Every click first closes the menu through menuOpen. It then either sets showGrid, or
 * writes a selection key and clears filter, or hands the category id to choose.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenmerio.app.data.StreamCategory

/**
 * Lista suspensa de categorias da TV ao vivo: itens fixos ("Minha Lista",
 * "Todos os canais" e a grade) seguidos das categorias.
 */
internal class CategoryDropdownMenuContent(
    private val menuOpen: MutableState<Boolean>,
    private val showGrid: MutableState<Boolean>,
    private val selection: MutableState<String>,
    private val filter: MutableState<String>,
    private val cats: State<List<StreamCategory>>,
    private val choose: (String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        DropdownMenuItem(text = { Text("Aba TV em casa") }, onClick = { menuOpen.value = false; showGrid.value = true })
        // "__fav__" and "__all__" are the selection keys the wide-mode items also compare against.
        // Clearing filter here stops an earlier text filter from carrying into the new list.
        DropdownMenuItem(text = { Text("\u2B50 Minha Lista") }, onClick = { menuOpen.value = false; selection.value = "__fav__"; filter.value = "" })
        DropdownMenuItem(text = { Text("📡 Todos os canais") }, onClick = { menuOpen.value = false; selection.value = "__all__"; filter.value = "" })
        HorizontalDivider()
        // Reading cats.value here makes the rows recompose when the category list changes. The
        // lock prefix only changes the label, so choose gets the plain id and selection and filter
        // are left to it.
        cats.value.forEach { category ->
            DropdownMenuItem(
                text = { Text(if (category.adult) "🔒 " + category.name else category.name) },
                onClick = { menuOpen.value = false; choose(category.id) },
            )
        }
    }
}
