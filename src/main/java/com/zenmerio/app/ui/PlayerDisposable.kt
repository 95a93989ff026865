/*
 * Detaches a PrefsTrackListener from an ExoPlayer when the Compose DisposableEffect holding this
 * result is disposed.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposable(
    private val player: ExoPlayer,
    private val listener: PrefsTrackListener,
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
