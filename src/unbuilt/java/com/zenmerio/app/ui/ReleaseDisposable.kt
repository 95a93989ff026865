/*
 * Tears down playback on disposal: detaches the listener, reports progress, releases the player,
 * then passes the URLs to stopEngines.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer

class ReleaseDisposable(
    private val player: ExoPlayer,
    private val listener: PlayerListener,
    private val urls: List<String>,
    private val currentOnProgress: State<((Long, Long) -> Unit)?>
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
        // Progress is read before release; an unknown duration, which is negative, skips the
        // report.
        if (player.duration > 0) {
            currentOnProgress.value
                ?.invoke(player.currentPosition, player.duration)
        }
        player.release()
        stopEngines(urls)
    }
}
