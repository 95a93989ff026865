/*
 * Renders one row of a mixed full-guide list, choosing by runtime type. Rows of any other type
 * draw nothing. Programme rows are focusable, work out at composition whether they have ended, and
 * delegate drawing to FullGuideEntryContent. Only the row at startIndex receives firstFocus, which
 * gives the list its initial focus target.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.padding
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

// One row of the full guide: a String is a section header, an EpgEntry a selectable programme.
@Composable
internal fun FullGuideRowContent(
    index: Int,
    rows: List<Any>,
    onClose: () -> Unit,
    viewModel: AppViewModel,
    item: MediaItem,
    startIndex: Int,
    firstFocus: FocusRequester,
) {
    when (val row = rows[index]) {
        is String -> {
            Text(
                row,
                Modifier.padding(top = 10.dp),
                color = AppColors.accent,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        is EpgEntry -> {
            // Ended means the end time is at or before now. Ended programmes without replay ignore
            // clicks and are drawn in the past style.
            val ended = row.end <= System.currentTimeMillis()
            // Catch-up and live programmes close the guide before starting playback. Future
            // programmes toggle a reminder and leave the guide open. Ended programmes without
            // replay do nothing.
            Focusable(
                onClick = {
                    if (row.canReplay) {
                        onClose()
                        viewModel.playCatchup(item, row)
                    } else if (row.isNow) {
                        onClose()
                        viewModel.play(item)
                    } else if (!ended) {
                        viewModel.toggleReminder(item, row)
                    }
                },
                modifier = if (index == startIndex) Modifier.focusRequester(firstFocus) else Modifier,
                shape = RoundedCornerShape(10.dp),
                scale = 1f,
            ) { focused ->
                FullGuideEntryContent(row, focused, viewModel, item, ended)
            }
        }

        else -> {}
    }
}
