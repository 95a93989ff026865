/*
 * Renders EmptyState with a fixed not-found title, the SearchOff icon and a message quoting the
 * current query with surrounding whitespace trimmed.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SearchOff

internal class SearchEmptyItem(
    private val query: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        EmptyState(
            "Nada encontrado",
            "Nenhum resultado para \"${query.value.trim()}\".",
            Icons.Filled.SearchOff,
        )
    }
}
