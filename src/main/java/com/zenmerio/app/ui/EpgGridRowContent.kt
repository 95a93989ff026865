/*
 * Renders one channel's row in the programme grid. The row has a fixed-width name column and a
 * timeline box. The timeline's horizontal position is driven by the supplied ScrollState and never
 * by gestures on the row. Entries load asynchronously per channel id and are clipped to the
 * [start, end) window. Each visible entry becomes a focusable cell placed with xOf and sized by
 * pixelsPerMinute. A click plays catch-up, toggles a reminder or hands the channel to onPick,
 * depending on replay availability and the programme's timing. Row 0 attaches firstFocus so the
 * grid has an initial focus target.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem
import kotlin.math.max
import kotlin.math.min

// One channel row of the EPG grid: the channel name column followed by the programme timeline.
// xOf maps a timestamp to its horizontal offset on the timeline.
@Composable
internal fun EpgGridRowContent(
    index: Int,
    channels: List<MediaItem>,
    viewModel: AppViewModel,
    start: Long,
    end: Long,
    nameWidth: Dp,
    scrollState: ScrollState,
    totalWidth: Dp,
    onPick: (MediaItem, List<MediaItem>) -> Unit,
    hour: Long,
    pixelsPerMinute: Float,
    firstFocus: FocusRequester,
    xOf: (Long) -> Dp,
) {
    val item = channels[index]
    // Starts as an empty list and is reloaded only when item.id changes. Until epgEntries returns,
    // the row shows the "no programme" block.
    val entries by produceState(emptyList<EpgEntry>(), item.id) {
        value = viewModel.epgEntries(item)
    }
    // Overlap test against the window, so programmes that straddle either edge are kept. With a
    // 10:00–12:00 window, 9:30–10:30 stays in, while 12:00–13:00 is dropped because its start is
    // not before end.
    val visible = remember(entries) { entries.filter { it.end > start && it.start < end } }
    // Checks all loaded entries, not only visible ones, so the icon appears even when the
    // replayable programme lies outside the window.
    val hasRec = remember(entries) { entries.any { it.canReplay } }
    Row(Modifier.fillMaxWidth().height(54.dp)) {
        Row(
            Modifier
                .width(nameWidth)
                .fillMaxHeight()
                .background(Color.White.copy(alpha = 0.05f), RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This is the 1-based position in the channels list.
            Text((index + 1).toString(), Modifier.width(24.dp), color = AppColors.text2, fontSize = 12.sp)
            if (item.imageUrl != null) {
                AsyncImage(item.imageUrl, null, Modifier.size(40.dp, 28.dp), contentScale = ContentScale.Fit)
            }
            Text(
                item.name,
                Modifier.weight(1f),
                color = Color.White,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            if (hasRec) {
                Icon(Icons.Filled.History, "Tem grava\u00e7\u00f5es", Modifier.size(18.dp), tint = Color(0xFFB39DDB))
            }
        }
        // With enabled = false, user gestures cannot scroll this box. Its offset only follows
        // changes made to scrollState elsewhere.
        Box(Modifier.weight(1f).fillMaxHeight().horizontalScroll(scrollState, enabled = false)) {
            // The totalWidth-wide inner box gives the scroll range. Every child is placed by an
            // absolute x offset from its left edge.
            Box(Modifier.width(totalWidth).fillMaxHeight()) {
                // No programme in the visible window: a single focusable block that opens the channel.
                if (visible.isEmpty()) {
                    // The placeholder starts half of `hour` before the current time and is 120
                    // minutes wide. In row 0 it takes firstFocus, because there is no live cell to
                    // hold it.
                    Focusable(
                        onClick = { onPick(item, channels) },
                        modifier = Modifier
                            .offset(x = xOf(System.currentTimeMillis() - hour / 2))
                            .width((pixelsPerMinute * 120f).dp)
                            .fillMaxHeight()
                            .padding(2.dp)
                            .then(if (index == 0) Modifier.focusRequester(firstFocus) else Modifier),
                        shape = RoundedCornerShape(6.dp),
                        scale = 1f,
                    ) { _ ->
                        Text("Sem programa\u00e7\u00e3o", color = AppColors.text2, fontSize = 12.sp)
                    }
                }
                for (entry in visible) {
                    // Clipping to the window start makes a programme that began earlier open at
                    // the window's left edge.
                    val from = max(entry.start, start)
                    // Width in dp is the clipped duration in minutes times pixelsPerMinute.
                    // Example: an entry from 10:45 to 11:30, with the window ending at 11:00 and 4
                    // px/min, gives 15 × 4 = 60.
                    val cellWidth = (min(entry.end, end) - from) / 60000f * pixelsPerMinute
                    // Cells narrower than 8dp are not drawn.
                    if (cellWidth > 8f) {
                        // The reminder lookup uses the part of streamId before the first '@' (the
                        // whole id if there is none) together with the programme start.
                        val hasReminder = viewModel.hasReminder(item.streamId.substringBefore('@'), entry.start)
                        // The time is read at composition, so a programme ending later is not
                        // marked past until the row recomposes.
                        val past = entry.end <= System.currentTimeMillis()
                        // In row 0 only the live cell gets firstFocus. If that row has visible
                        // entries but none is live, this row attaches no focus requester.
                        Focusable(
                            onClick = {
                                if (entry.canReplay) {
                                    // Catch-up wins even for past programmes. Future non-live
                                    // programmes toggle a reminder. Live programmes, and past ones
                                    // without replay, open the channel via onPick.
                                    viewModel.playCatchup(item, entry)
                                } else if (!entry.isNow && !past) {
                                    viewModel.toggleReminder(item, entry)
                                } else {
                                    onPick(item, channels)
                                }
                            },
                            modifier = Modifier
                                .offset(x = xOf(from))
                                .width(cellWidth.dp)
                                .fillMaxHeight()
                                .padding(2.dp)
                                .then(
                                    if (index == 0 && entry.isNow) Modifier.focusRequester(firstFocus) else Modifier,
                                ),
                            shape = RoundedCornerShape(6.dp),
                            scale = 1f,
                        ) { focused ->
                            EpgLine(entry, focused, hasReminder, entry.canReplay, past && !entry.canReplay)
                        }
                    }
                }
                // Current-time marker.
                val now = System.currentTimeMillis()
                // The red marker is drawn only while now falls inside the half-open window.
                if (start <= now && now < end) {
                    Box(
                        Modifier
                            .offset(x = xOf(now))
                            .width(2.dp)
                            .fillMaxHeight()
                            .background(Color(0xFFFF5252)),
                    )
                }
            }
        }
    }
}
