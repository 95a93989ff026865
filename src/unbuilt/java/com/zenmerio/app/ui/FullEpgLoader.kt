package com.zenmerio.app.ui

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

/** Carrega a grade EPG completa do canal no estado produzido. */
internal suspend fun loadFullEpg(
    scope: Q.m0_2,
    model: AppViewModel,
    item: MediaItem,
) {
    (scope as Q.n0_2).setValue(model.fullEpg(item))
}
