/*
 * Publishes the view model's suspending recommendation result, a seed item with its list or null,
 * into produced state.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.ProduceStateScope
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

internal suspend fun produceBecauseYouWatched(
    vm: AppViewModel,
    result: ProduceStateScope<Pair<MediaItem, List<MediaItem>>?>,
) {
    result.value = vm.becauseYouWatched()
}
