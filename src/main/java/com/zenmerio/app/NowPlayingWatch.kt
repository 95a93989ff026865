package com.zenmerio.app

// Re-verifica sempre que o canal em reprodução mudar (trocou ou iniciou um
// canal), com limiar curto de 5 min.
internal suspend fun com.zenmerio.app.AppViewModel.watchNowPlaying() {
    androidx.compose.runtime.snapshotFlow { nowPlaying?.key }
        .collect { key ->
            if (key != null) reverifyNow(interval = 5L * 60_000L)
        }
}
