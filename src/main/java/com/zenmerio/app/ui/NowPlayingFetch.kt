/*
 * Loads an item's full EPG and publishes the first entry whose start-inclusive, end-exclusive
 * window contains the current millisecond, or null.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.ProduceStateScope
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

internal suspend fun ProduceStateScope<EpgEntry?>.fetchNowPlaying(vm: AppViewModel, item: MediaItem) {
    val nowMs = System.currentTimeMillis()
    value = vm.fullEpg(item).firstOrNull { it.start <= nowMs && it.end > nowMs }
}
