package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Tears the player down when the composable leaves: detaches [listener], reports the
 * final position through the current progress callback (if any and the duration is known),
 * releases the player and then stops the engines behind [urls].
 */
class PlayerReleaseDisposable(
    private val player: ExoPlayer,
    private val listener: Player.Listener,
    private val urls: List<String>,
    private val currentOnProgress: State<((Long, Long) -> Unit)?>,
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
        // ExoPlayer reports a negative duration until it is known, so a position reported then
        // would have nothing to measure against.
        if (player.duration > 0L) {
            currentOnProgress.value?.invoke(player.currentPosition, player.duration)
        }
        // The final position is read above, before release discards the player's state.
        player.release()
        stopEngines(urls)
    }
}
