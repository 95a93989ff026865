package com.zenmerio.app

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

// Reporta o uso ao servidor sempre que o estado de uso muda. Debounce curto
// para não marcar em rajadas de troca.
internal suspend fun AppViewModel.reportUsage() {
    snapshotFlow { usageState() }
        .collectLatest {
            delay(3_000)
            sendUsage()
        }
}
