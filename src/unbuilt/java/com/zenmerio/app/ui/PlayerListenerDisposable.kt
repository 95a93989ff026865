/*
 * Detaches the given listener from the player on disposal and leaves the player itself running.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerListenerDisposable(
    val player: ExoPlayer,
    val listener: VideoPlayerListenerL
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
