/*
 * Shows a TodayLiveRow of events already started by now, with the hint hidden.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenmerio.app.AppViewModel

internal class SportsLiveStartedItem(
    private val vm: AppViewModel,
    private val now: Long,
) {

    @Composable
    operator fun invoke() {
        // Keyed on now, and an event starting exactly at now counts as started.
        val hasStarted = remember(now) { { event: AppViewModel.LiveEvent -> event.entry.start <= now } }
        TodayLiveRow(
            vm,
            "Ao vivo agora",
            filter = hasStarted,
            showHint = false,
        )
    }
}
