package com.zenmerio.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay

@Composable
private fun MiniGuide(model: AppViewModel, current: MediaItem, onClose: () -> Unit) {
    // Back closes only the guide, not the player behind it.
    BackHandler { onClose() }
    val zap = model.zapList
    val currentKey = current.streamId.substringBefore('@')
    // Matching ignores anything after '@', so two stream ids that differ only in that suffix count
    // as the same channel. With no match, the -1 is raised to 0 so that the first channel is
    // treated as current.
    val initialIndex = zap.indexOfFirst { it.streamId.substringBefore('@') == currentKey }
        .coerceAtLeast(0)
    // Starts scrolled one item before the current channel so it isn't flush with the left edge.
    // For example, index 5 opens at 4 and index 0 stays at 0.
    val listState = rememberLazyListState(maxOf(0, initialIndex - 1))
    val first = remember { FocusRequester() }
    var touch by remember { mutableIntStateOf(0) }
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }

    LaunchedEffect(Unit) {
        // The short wait gives the row time to compose and attach the requester. runCatching keeps
        // a failed focus request from crashing the guide.
        delay(150)
        runCatching { first.requestFocus() }
    }
    // every key press restarts the 10 s auto-close timer
    LaunchedEffect(touch) {
        delay(10_000)
        onClose()
    }

    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.92f))))
                .padding(top = 40.dp, bottom = 22.dp)
                .onPreviewKeyEvent {
                    if (it.type == KeyEventType.KeyDown) {
                        touch++
                        if (it.key == Key.DirectionUp) {
                            onClose()
                            return@onPreviewKeyEvent true
                        }
                    }
                    // Returning false lets left, right and OK still reach the focused tile, so
                    // only Up is consumed here.
                    false
                }
        ) {
            Text(
                "\u2190 \u2192 canais \u00b7 OK assistir \u00b7 \u2191 fechar",
                Modifier.padding(start = 36.dp, bottom = 8.dp),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 12.sp,
            )
            // horizontal channel strip
            LazyRow(
                state = listState,
                contentPadding = PaddingValues(horizontal = 36.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Item keys come from id, so ids in zapList must be unique or the lazy row rejects
                // them.
                items(zap.size, key = { zap[it].id }) { i ->
                    val item = zap[i]
                    // This uses the coerced index, so the first tile is highlighted and focused
                    // when the current channel isn't in the list.
                    val isCurrent = i == initialIndex
                    Column(
                        Modifier
                            .then(if (isCurrent) Modifier.focusRequester(first) else Modifier)
                            .focusable()
                            .width(150.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (isCurrent) Color(0xFF2A2A2A) else Color.Transparent)
                            .border(
                                if (isCurrent) 2.dp else 1.dp,
                                when (item.playState) {
                                    PlayState.PLAYABLE -> ElitePlay.colors
                                    PlayState.EXPERIMENTAL -> Color(0xFFE2A518)
                                    PlayState.BROKEN -> Color(0xFFE04848)
                                    PlayState.UNKNOWN -> Color.Gray
                                },
                                RoundedCornerShape(8.dp)
                            )
                            .padding(8.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                (i + 1).toString().padStart(3, '0'),
                                color = ElitePlay.colors, fontWeight = FontWeight.Bold, fontSize = 12.sp,
                                modifier = Modifier.padding(end = 4.dp)
                            )
                            Text(item.canonicalName, color = Color.White, maxLines = 1)
                        }
                        Text("Origin: ${item.originGroup ?: "-"}", color = Color.Gray, fontSize = 10.sp, maxLines = 1)
                        Text("Resolution: ${item.resolution}", color = Color.Gray, fontSize = 10.sp, maxLines = 1)
                    }
                }
            }
        }
    }
}
