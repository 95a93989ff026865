/*
 * Starts the live and VOD searches concurrently in the calling scope and stores each result in its
 * own state.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.MutableState
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend inline fun CoroutineScope.loadSearchResults(
    model: AppViewModel,
    q: String,
    liveState: MutableState<List<MediaItem>>,
    vodState: MutableState<List<MediaItem>>,
) {
    val liveDeferred = async { searchLiveJob(model, q) }
    val vodDeferred = async { searchVodJob(model, q) }
    // vodState is set only after the live result lands, even if the VOD search finished first.
    liveState.value = liveDeferred.await()
    vodState.value = vodDeferred.await()
}
