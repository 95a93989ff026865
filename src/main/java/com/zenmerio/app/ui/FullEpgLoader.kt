package com.zenmerio.app.ui

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

/** Carrega a grade EPG completa do canal no estado produzido. */
internal suspend fun loadFullEpg(
    scope: androidx.compose.runtime.ProduceStateScope<List<com.zenmerio.app.data.EpgEntry>>,
    model: AppViewModel,
    item: MediaItem,
) {
    scope.value = model.fullEpg(item)
}
