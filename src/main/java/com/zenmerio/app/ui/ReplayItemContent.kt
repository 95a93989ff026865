/*
 * Draws the body of one replay card: a header with a play badge, the start time and an optional
 * channel logo, followed by the programme title and the channel name. Focus flips the whole
 * palette: white background with black and dark-gray text when focused, otherwise translucent
 * purple with white text.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The caller works out today and supplies both formatters; this function only formats and lays
 * out.
 */
@Composable
internal fun ReplayItemContent(
    event: AppViewModel.LiveEvent,
    today: Boolean,
    dayFmt: SimpleDateFormat,
    fmt: SimpleDateFormat,
    isFocused: Boolean,
) {
                    // The fixed 94 dp height keeps cards in a row the same size, which is why the
                    // title and channel name are each held to one ellipsized line.
                    Column(
                        Modifier.fillMaxWidth().height(94.dp)
                            .background(if (isFocused) Color.White else Color(0xFF7E57C2).copy(alpha = 0.18f))
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(3.dp)
                    ) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // The play badge keeps its solid purple fill and white glyph whatever
                            // the focus state.
                            Text("▶", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                                modifier = Modifier.background(Color(0xFF7E57C2), RoundedCornerShape(4.dp))
                                    .padding(horizontal = 5.dp, vertical = 1.dp))
                            // The parentheses mean the day prefix is used only when not today. If
                            // dayFmt yields D and fmt yields T, the label is "D T"; for today it
                            // is "hoje T". Both formatters read entry.start as epoch milliseconds.
                            Text(
                                (if (today) "hoje " else dayFmt.format(Date(event.entry.start)) + " ") + fmt.format(Date(event.entry.start)),
                                color = if (isFocused) Color.Black else Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                            // The weighted spacer pushes the logo to the right edge of the header.
                            Spacer(Modifier.weight(1f))
                            // Without an image URL the header simply ends after the time; the logo
                            // is decorative, hence the null content description.
                            if (event.channel.imageUrl != null) {
                                AsyncImage(
                                    model = event.channel.imageUrl,
                                    contentDescription = null,
                                    modifier = Modifier.size(36.dp, 22.dp),
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                        Text(event.entry.title, color = if (isFocused) Color.Black else Color.White, fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // The channel name uses the secondary AppColors.text2 tone unless focused.
                        Text(event.channel.name, color = if (isFocused) Color.DarkGray else AppColors.text2,
                            fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
}
