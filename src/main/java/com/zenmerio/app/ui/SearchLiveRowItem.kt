/*
 * Passes the live-search results in liveState to MediaRow, capped at 80 items.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

internal class SearchLiveRowItem(
    private val model: AppViewModel,
    private val liveState: MutableState<List<MediaItem>>,
) {

    @Composable
    operator fun invoke() {
        // The title counts every result, so 120 results show "Canais (120)" yet only 80 items are
        // passed.
        MediaRow(
            "Canais (${liveState.value.size})",
            liveState.value.take(80),
            model,
        )
    }
}
