/*
 * Draws one row of the zap list inside a lazy list item. The class holds the list, the current
 * index, the view model, the focus requester and the side-list flag. Each invoke call then renders
 * the row at a given index. Clicking a row hides the side list and starts playback of that item.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

/** Ligne de la liste de zap : numéro + nom ; le clic ferme la liste et lance l'élément. */
internal class QueueItemRow(
    private val zapList: List<MediaItem>,
    private val curIdx: Int,
    private val vm: AppViewModel,
    private val listFocus: FocusRequester,
    private val sideList: MutableState<Boolean>,
) {
        /**
         * index must be below zapList.size. If curIdx matches no index, no row takes listFocus.
         */
        @Composable
        operator fun invoke(itemScope: LazyItemScope, index: Int) {
            val item = zapList[index]
            val isCurrent = index == curIdx
            // Only the current row gets listFocus, so requesting that focus lands on the item now
            // playing. A click first sets sideList to false, then calls vm.play with this row's
            // item.
            ListRow(isCurrent, { sideList.value = false; vm.play(item) }, if (index == curIdx) Modifier.focusRequester(listFocus) else Modifier) {
                Row(
                    modifier = Modifier.padding(vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Shows the position counting from one, so index 0 is shown as 1. The 24dp
                    // minimum width lines up the names while numbers fit in it.
                    Text("${index + 1}", Modifier.widthIn(min = 24.dp), color = AppColors.Text2, fontSize = 12.sp)
                    // Long names stay on one line and end with an ellipsis.
                    Text(item.name, color = Color.White, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
