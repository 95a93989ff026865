/*
 * Draws a full-guide programme through EpgLine. The reminder is looked up by the stream id before
 * '@', and the ended style applies only when no catch-up exists.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

@Composable
internal fun FullGuideEntryContent(
    entry: EpgEntry,
    focused: Boolean,
    viewModel: AppViewModel,
    item: MediaItem,
    past: Boolean,
) {
    EpgLine(
        entry,
        focused,
        viewModel.hasReminder(item.streamId.substringBefore('@'), entry.start),
        entry.canReplay,
        past && !entry.canReplay,
    )
}
