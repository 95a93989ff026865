/*
 * Renders one guide entry as an EpgLine with its reminder state, replay flag, and a past flag that
 * is cleared whenever replay is available.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

internal class FullGuideEpgRowContent(
    private val entry: EpgEntry,
    private val vm: AppViewModel,
    private val item: MediaItem,
    private val past: Boolean
) {
    @Composable
    fun invoke(scope: x.r_2, isFocused: Boolean) {
        EpgLine(entry, isFocused, vm.hasReminder(item.streamId.substringBefore('@'), entry.start), entry.canReplay, past && !entry.canReplay)
    }
}
