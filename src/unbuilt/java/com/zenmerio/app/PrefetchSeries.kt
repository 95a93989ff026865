/*
 * Fetches content info for each series, then bumps infoVersion once.
 */
package com.zenmerio.app

import com.zenmerio.app.data.MediaItem

private suspend fun AppViewModel.prefetchSeries(todo: List<MediaItem>) {
    for (s in todo) {
        contentInfo(s.streamId)
    }
    infoVersion++
}
