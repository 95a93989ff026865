package com.zenmerio.app

import androidx.compose.runtime.snapshotFlow

// Re-verifica sempre que o canal em reprodução mudar (trocou ou iniciou um
// canal), com limiar curto de 5 min.
internal suspend fun AppViewModel.watchNowPlaying() {
    snapshotFlow { nowPlaying?.key }
        .collect { key ->
            if (key != null) reverifyNow(interval = 5L * 60_000L)
        }
}
