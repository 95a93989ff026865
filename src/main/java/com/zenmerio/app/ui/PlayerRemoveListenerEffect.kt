/*
 * Detaches a player listener when its Compose DisposableEffect is disposed.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerRemoveListenerEffect(
    private val player: ExoPlayer?, private val listener: Player.Listener,
) : DisposableEffectResult {
        override fun dispose() {
            // A null player makes dispose do nothing.
            player?.removeListener(listener)
        }
    }
