/*
 * Draws one focusable card in a row of live events, picked from the list by index. It first works
 * out whether the event has started and whether a reminder already exists. From these it builds an
 * action that either toggles the reminder or, once the event has begun, only shows a notice. A key
 * handler tells a held OK/Enter press from a short one, using a remembered flag shared between
 * KeyDown and KeyUp. The card then shows a live badge, the time range, an optional logo, the
 * title, and a channel line whose colors follow the focus state.
 */
package com.zenmerio.app.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.SafeToast
import java.text.SimpleDateFormat
import java.util.Date

/** Um item (jogo) da fileira "Ao vivo hoje": "AO VIVO" + horário + logo,
 *  título e canal (🔔 se há lembrete), em card focável. O clique abre o canal;
 *  a outra ação alterna o lembrete (ou avisa, se o jogo já começou).*/
@Composable
internal fun TodayLiveRowItem(
    events: List<AppViewModel.LiveEvent>,
    vm: AppViewModel,
    fmt: SimpleDateFormat,
    idx: Int
) {
    // idx must be a valid index into events, or this throws.
    val e = events[idx]
    // Read from the wall clock during composition, so the card only switches to its live state
    // when it recomposes after the start time.
    val started = e.entry.start <= System.currentTimeMillis()
    val ctx = LocalContext.current
    // Reminders are keyed by the stream id up to its first '@' plus the start time, so "123@x"
    // looks up "123"; an id without '@' is used whole.
    val hasReminder = vm.hasReminder(e.channel.streamId.substringBefore('@'), e.entry.start)
    // Ends in Unit so the lambda is a plain () -> Unit, the same action used by both the
    // long-press path and the Focusable argument.
    val openOrRemind = {
        if (started) {
            SafeToast.show(
                ctx, "Este jogo já começou — aperte OK para assistir", Toast.LENGTH_SHORT
            )
        } else {
            // hasReminder was read before this toggle, so the toast describes the new state: an
            // existing reminder produces "Lembrete removido".
            vm.toggleReminder(e.channel, e.entry)
            SafeToast.show(
                ctx,
                if (hasReminder) {
                    "Lembrete removido"
                } else {
                    "🔔 Vamos avisar quando começar: " + e.entry.title
                },
                Toast.LENGTH_SHORT
            )
        }
        Unit
    }
    // Remembered across the KeyDown repeats and the KeyUp of one press, so a hold fires the action
    // once and suppresses playback on release.
    var longPressed by remember { mutableStateOf(false) }
    Focusable(
        onClick = { vm.play(e.channel) },
        modifier = Modifier.width(230.dp).onKeyEvent { k ->
            // segurar OK alterna o lembrete; soltar sem ter segurado abre o canal
            if (k.key != Key.DirectionCenter && k.key != Key.Enter) return@onKeyEvent false
            when (k.type) {
                KeyEventType.KeyDown -> {
                    // A repeatCount above zero means the key is being held; the flag stops later
                    // repeats from toggling the reminder again.
                    if (k.nativeKeyEvent.repeatCount > 0 && !longPressed) {
                        longPressed = true
                        openOrRemind()
                    }
                    true
                }
                KeyEventType.KeyUp -> {
                    // A short press plays the channel on release, while a hold only clears the
                    // flag for the next press.
                    if (!longPressed) vm.play(e.channel)
                    longPressed = false
                    true
                }
                else -> false
            }
        },
        openOrRemind,
        shape = RoundedCornerShape(12.dp)
    ) { focused: Boolean ->
        Column(
            modifier = Modifier.fillMaxWidth().height(100.dp)
                .background(if (focused) Color.White else Color.White.copy(alpha = 0.07f))
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (started) {
                    Text(
                        text = "AO VIVO",
                        modifier = Modifier.background(Color(0xFFE11D48), RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // If fmt were "HH:mm", an event from 20:00 to 22:00 would read "20:00–22:00".
                Text(
                    text = fmt.format(Date(e.entry.start)) + "–" + fmt.format(Date(e.entry.end)),
                    color = if (focused) Color.Black else if (started) Color.White else AppColors.accent2,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The weighted spacer takes the free width and pushes the logo to the end of the
                // row.
                Spacer(Modifier.weight(1f))
                if (e.channel.imageUrl != null) {
                    AsyncImage(model = e.channel.imageUrl, contentDescription = null, modifier = Modifier.size(44.dp, 26.dp), contentScale = ContentScale.Fit)
                }
            }
            Text(text = e.entry.title, color = if (focused) Color.Black else Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // With a reminder and others = 3, this reads "🔔 Name  ·  +3 canais"; the suffix is
            // dropped when others is 0.
            Text(text = (if (hasReminder) "🔔 " else "") + e.channel.name + (if (e.others > 0) "  ·  +" + e.others + " canais" else ""), color = if (focused) Color.DarkGray else AppColors.text2, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
