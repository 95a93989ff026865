package com.zenmerio.app.ui

import androidx.compose.runtime.ProduceStateScope
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

/** Carrega a grade EPG completa do canal no estado produzido. */
internal suspend fun loadFullEpg(
    scope: ProduceStateScope<List<EpgEntry>>,
    model: AppViewModel,
    item: MediaItem,
) {
    scope.value = model.fullEpg(item)
}
