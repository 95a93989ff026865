/*
 * Renders one numbered favorite with up and down chips that reorder it through the view model, and
 * a remove chip that needs two taps. The pending-removal id is held by the caller and shared by
 * every row, so starting a confirmation on one row cancels it on any other.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel

@Composable
internal fun FavoriteItemRow(vm: AppViewModel, confirmId: MutableState<String?>, index: Int) {
        // The index must lie within vm.favorites; the caller takes it from the list's size.
        val item = vm.favorites[index]
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Numbering is one-based, so index 0 shows as "1. name"; weight(1f) gives the
                // title all the width the chips leave free, and a long name is cut to one line.
                Text(
                        "${index + 1}. ${item.name}",
                        color = Color.White, fontSize = 14.sp, maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f)
                )
                // The move calls pass the item itself, not the index, with -1 for up and 1 for
                // down.
                Chip("↑", false, onClick = { vm.moveFavorite(item, -1) })
                Chip("↓", false, onClick = { vm.moveFavorite(item, 1) })
                // This is recomputed on every recomposition, so when another row claims the id
                // this chip goes back to ✕; clearing the id after removal leaves no stale
                // confirmation behind.
                val confirming = confirmId.value == item.id
                /* Primeiro toque pede confirmacao, o segundo remove. */
                Chip(
                        text = if (confirming) "Remover?" else "✕",
                        selected = confirming,
                        onClick = {
                                if (confirming) { vm.toggleFavorite(item); confirmId.value = null }
                                else confirmId.value = item.id
                        }
                )
        }
}
