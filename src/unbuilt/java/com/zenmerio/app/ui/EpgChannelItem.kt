/*
 * Draws one row of a channel program guide: a fixed-width header with the channel's position,
 * logo, name and a replay icon, followed by a horizontally scrolling timeline of program blocks
 * between start and end. The row loads its guide entries asynchronously from the view model and
 * keeps those overlapping the window. Each entry is placed at an offset and width proportional to
 * perMin dp per minute. Rows built by one instance share the hs scroll state, so their timelines
 * move together while the headers stay fixed.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

/**
 * Holds the guide window and callbacks; invoke is called with a list index, so one instance serves
 * every row.
 */
internal class EpgChannelItem(
    private val channels: List<MediaItem>,
    private val vm: AppViewModel,
    private val start: Long,
    private val end: Long,
    private val nameW: Float,
    private val hs: ScrollState,
    private val totalW: Float,
    private val onPick: (MediaItem, List<MediaItem>) -> Any,
    private val hour: Long,
    private val perMin: Float,
    private val firstFocus: FocusRequester
) {
    @Composable
    fun invoke(scope: LazyItemScope, idx: Int) {
        val item = channels[idx]
        // Starts as an empty list and is filled from vm.fullEpg once loaded, keyed on item.id so a
        // row shown for another channel reloads; until then the placeholder block is drawn.
        val epgState = androidx.compose.runtime.produceState(emptyList<EpgEntry>(), item.id) { value = vm.fullEpg(item) }
        val epg by epgState
        val epgList: List<EpgEntry> = epg
        // Overlap test is strict: an entry ending exactly at start or beginning exactly at end is
        // dropped.
        val visible = remember(epgList) { epgList.filter { it.end > start && it.start < end } }
        // Scans the full list, not just visible entries, so the icon shows even when replayable
        // programs lie outside the window.
        val hasReplay = remember(epgList) { epgList.any { it.canReplay } }
        Row(Modifier.fillMaxWidth().height(54.dp)) {
            // Cabeçalho fixo do canal: número, logo e nome; à direita, a faixa de programação.
            Row(
                modifier = Modifier.width(nameW.dp).fillMaxHeight()
                    .background(Color.White.copy(alpha = 0.05f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // número do canal (1º, 2º, 3º…)
                Text(
                    (idx + 1).toString(),
                    color = com.zenmerio.app.ui.AppColors.text2, fontSize = 12.sp,
                    modifier = Modifier.width(24.dp)
                )
                if (item.imageUrl != null) AsyncImage(item.imageUrl, null, Modifier.size(40.dp, 28.dp), contentScale = ContentScale.Fit)
                // nome do canal dentro desta mesma linha (alinhado com a linha de programas)
                Text(item.name, color = Color.White, fontSize = 13.sp, modifier = Modifier.weight(1f), maxLines = 2, overflow = TextOverflow.Ellipsis)
                if (hasReplay) Icon(ComposeIcons.videocam(), "Tem gravações", Modifier.size(18.dp), tint = Color(0xFFB39DDB))
            }
            Box(Modifier.weight(1f).fillMaxHeight().horizontalScroll(hs)) {
                Box(Modifier.width(totalW.dp).fillMaxHeight()) {
                    // With no visible entries, a 120-minute block starting half of hour before now
                    // opens the channel; on the first row it also takes firstFocus.
                    if (visible.isEmpty()) {
                        // Canal sem programação: bloco de duas horas, a partir de meia hora atrás, que abre o canal.
                        Focusable(
                            onClick = { onPick(item, channels) },
                            modifier = Modifier
                                .offset(x = timeToX(perMin, start, System.currentTimeMillis() - hour / 2)).width((perMin * 120f).dp).fillMaxHeight().padding(2.dp)
                                .then(if (idx == 0) Modifier.focusRequester(firstFocus) else Modifier),
                            shape = RoundedCornerShape(6.dp), focusedScale = 1f
                        ) {
                            Row(Modifier.fillMaxSize().padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                                Text("Teleguia ao vivo", color = Color(0xFFC084FC), fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                                Icon(ComposeIcons.play(), null, Modifier.size(14.dp), tint = Color(0xFFC084FC))
                            }
                        }
                    }
                    visible.forEach { e ->
                        val s = maxOf(e.start, start); val en = minOf(e.end, end)
                        // Clipped duration in minutes times perMin: an entry from 20:00 to 21:00
                        // with start at 20:30 and perMin 4 gives 30 × 4 = 120 dp.
                        val w = (en - s) / 60000f * perMin
                        // Blocks of 8 dp or less are not drawn, so at perMin 4 any clipped entry
                        // of two minutes or less is skipped.
                        if (w > 8f) {
                            // Reminder lookup uses the stream id up to the first '@' and the
                            // entry's unclipped start.
                            val reminder = vm.hasReminder(item.streamId.substringBefore('@'), e.start)
                            val isPast = e.end <= System.currentTimeMillis()
                            // Replayable entries play catch-up first; otherwise live or ended
                            // entries open the channel, and only future ones toggle a reminder.
                            val action: () -> Unit = { if (e.canReplay) vm.playCatchup(item, e) else if (e.isNow || isPast) onPick(item, channels) else vm.toggleReminder(item, e) }
                            // On the first row, firstFocus is attached to the entry marked as now,
                            // so a first row without one attaches no requester here.
                            Focusable(
                                onClick = action,
                                modifier = Modifier.offset(x = timeToX(perMin, start, s)).width(w.dp).fillMaxHeight().padding(2.dp)
                                    .then(if (idx == 0 && e.isNow) Modifier.focusRequester(firstFocus) else Modifier),
                                shape = RoundedCornerShape(6.dp), focusedScale = 1f, content = { epgRowContent(e, isPast, reminder) })
                        }
                    }
                    // marcador da hora atual
                    val now = System.currentTimeMillis()
                    // The red marker is drawn only when now falls in [start, end).
                    if (now in start until end) Box(Modifier.offset(x = timeToX(perMin, start, now)).width(2.dp).fillMaxHeight().background(Color(0xFFFF5252)))
                }
            }
        }
    }

}
