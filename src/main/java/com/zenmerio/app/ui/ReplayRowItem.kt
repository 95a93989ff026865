/*
 * Builds one card of the replay row. It reads the event at the given index from the observed list,
 * decides whether the event starts today, and wraps the card body in a focusable that starts
 * catch-up playback for that event's channel and programme when clicked.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
            internal fun ReplayRowItem(
                vm: AppViewModel, events: State<List<AppViewModel.LiveEvent>>,
                dayFmt: SimpleDateFormat, fmt: SimpleDateFormat, index: Int
            ) {
                    // Reading events.value during composition makes the card recompose when the
                    // list changes; the index must be within it.
                    val e = events.value[index]
                    // Both instants are formatted as yyyyMMdd in the device's default time zone
                    // and the strings compared, so only the calendar day counts. The formatter is
                    // rebuilt on every composition.
                    val today = SimpleDateFormat("yyyyMMdd", Locale.US).let {
                        it.format(Date(e.entry.start)) == it.format(Date())
                    }
                    // Focus state flows into the content so the card body can switch colours.
                    Focusable(
                        onClick = { vm.playCatchup(e.channel, e.entry) },
                        modifier = Modifier.width(210.dp),
                        shape = RoundedCornerShape(10.dp)
                    ) { isFocused ->
                            ReplayItemContent(
                                event = e,
                                today = today,
                                dayFmt = dayFmt,
                                fmt = fmt,
                                isFocused = isFocused
                            )
                    }
            }
