package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/** Item fixo "Guia de canais" da lista de categorias do modo wide: abre o guia. */
internal class WideLiveGuideItem(
    private val guideFocus: FocusRequester,
    private val onOpenGuide: () -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The second argument is always false here, unlike the favorites and all items, which
        // compare selection. guideFocus lets focus be placed on this item.
        CategoryItem("Guia de canais", false, Icons.Filled.DateRange, modifier = Modifier.focusRequester(guideFocus)) { onOpenGuide() }
    }
}
