/*
 * Shows a TodayLiveRow of events starting after now, leaving showHint at its default.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenmerio.app.AppViewModel

internal class SportsLiveUpcomingItem(
    private val vm: AppViewModel,
    private val now: Long,
) {

    @Composable
    operator fun invoke() {
        // Keyed on now, and strictly later, so a start equal to now is excluded.
        val isUpcoming = remember(now) { { event: AppViewModel.LiveEvent -> event.entry.start > now } }
        TodayLiveRow(
            vm,
            "Mais tarde hoje",
            filter = isUpcoming,
        )
    }
}
