/*
 * Draws one row of the full guide by index: String rows become accent-coloured headers and
 * EpgEntry rows become focusable programme rows. A programme click plays catch-up or the live
 * channel, closing the guide first, or else toggles a reminder. The row at startIdx carries
 * firstFocus so focus can be requested there.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

/** Linha da grade completa: cabeçalho de texto ou programa do EPG. */
internal class FullGuideItemContent(
    private val rows: List<Any>,
    private val onClose: () -> Unit,
    private val vm: AppViewModel,
    private val item: MediaItem,
    private val startIdx: Int,
    private val firstFocus: FocusRequester,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val row = rows[index]
        // Rows of any other type draw nothing.
        when (row) {
            is String -> Text(row, Modifier.padding(top = 10.dp, bottom = 0.dp), AppColors.accent, fontSize = 13.sp, fontWeight = FontWeight.Normal)
            is EpgEntry -> {
                val nowMs = System.currentTimeMillis()
                // An entry ending exactly now counts as past, since end equals nowMs. nowMs is
                // read when the row composes, so isPast only updates on recomposition.
                val isPast = row.end <= nowMs
                // canReplay wins over isNow; past entries without replay ignore the click, and
                // future ones only toggle a reminder.
                Focusable(onClick = { if (row.canReplay) { onClose(); vm.playCatchup(item, row) } else if (row.isNow) { onClose(); vm.play(item) } else { if (!isPast) vm.toggleReminder(item, row) } }, shape = RoundedCornerShape(10.dp), zoom = 1f, modifier = if (index == startIdx) Modifier.focusRequester(firstFocus) else Modifier) { GuideEntryRow(row, vm, item, isPast) }
            }
        }
    }
}
