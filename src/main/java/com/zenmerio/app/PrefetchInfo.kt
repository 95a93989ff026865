package com.zenmerio.app

import com.zenmerio.app.data.MediaItem

/** Pré-carrega as infos das séries e avisa a UI uma vez no fim. */
internal suspend fun AppViewModel.prefetchInfo(todo: List<MediaItem>) {
    // Loads one item at a time, in list order.
    for (item in todo) contentInfo(item.streamId)
    infoVersion++ // avisa a UI
}
