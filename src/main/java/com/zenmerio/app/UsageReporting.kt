package com.zenmerio.app

import kotlinx.coroutines.flow.collectLatest

// Reporta o uso ao servidor sempre que o estado de uso muda. Debounce curto
// para não marcar em rajadas de troca.
internal suspend fun com.zenmerio.app.AppViewModel.reportUsage() {
    androidx.compose.runtime.snapshotFlow { usageState() }
        .collectLatest {
            kotlinx.coroutines.delay(3_000)
            sendUsage()
        }
}
