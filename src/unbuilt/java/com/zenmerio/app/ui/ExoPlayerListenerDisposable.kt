package com.zenmerio.app.ui

import androidx.media3.exoplayer.ExoPlayer
import Q.E_2

// Removes the listener from the player when the effect leaves the composition.
class ExoPlayerListenerDisposable(
    private val player: ExoPlayer?,
    private val listener: PlayerListener,
) : E_2 {
    override fun dispose() {
        // With a null player, nothing is removed.
        player?.let { (it as H1.G_2).H(listener) }
    }
}
