/*
 * Draws the body of one mini-guide card: a one-based position, an optional logo and the item name,
 * then a line about the programme airing now with a thin progress bar. The nowState value is read
 * inside, so the card redraws when the caller's fetch fills it in; focus switches it to a white
 * background with dark text.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem
import java.text.SimpleDateFormat
import java.util.Date

@Composable
internal fun MiniGuideCellContent(
    format: SimpleDateFormat,
    index: Int,
    current: Int,
    item: MediaItem,
    nowState: State<EpgEntry?>,
    focused: Boolean
) {
    // conteúdo do card
    Column(
        Modifier.fillMaxWidth()
            .background(if (focused) Color.White else Color.White.copy(alpha = 0.1f))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Position is shown one-based, so index 0 prints 1.
            Text(
                (index + 1).toString(),
                color = if (focused) Color.DarkGray else AppColors.text2,
                fontSize = 13.sp
            )
            // Without a logo URL no image slot is laid out, and the name follows the number
            // directly.
            if (item.imageUrl != null) {
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp, 26.dp),
                    contentScale = ContentScale.Fit
                )
            }
            Text(
                item.name,
                color = if (focused) Color.Black else Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Reading the State here subscribes this card to it; it stays null until the fetch
        // finishes, so the fallback text shows first.
        val now = nowState.value
        // With an entry, the line is its start time in the caller's format plus its title; with
        // none, only the card whose index equals current says Assistindo agora, and every other
        // card says Sem programação.
        val whenSuffix = now?.let { "${format.format(Date(it.start))} ${it.title}" }
            ?: if (index == current) "Assistindo agora" else "Sem programação"
        Text(
            whenSuffix,
            color = if (focused) Color.DarkGray else AppColors.text2,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The bar appears only while an entry is known; its progress is passed as a lambda, so it
        // is read at draw time.
        if (now != null) {
            LinearProgressIndicator(
                progress = { now.progress },
                modifier = Modifier.fillMaxWidth().height(3.dp),
                color = AppColors.accent,
                trackColor = Color.Gray.copy(alpha = 0.3f)
            )
        }
    }
}
