/*
 * Collects a Boolean flow: each true value calls stopAll with the six values held since
 * construction, and false values do nothing.
 */
package com.zenmerio.app.ui

import a4.h_2
import androidx.media3.exoplayer.ExoPlayer
import Q.Y_2
import Q.W0_2

// Stops playback once a true value arrives.
internal class StopFlagCollector(
    private val isLiveP2p: Boolean,
    private val player: ExoPlayer,
    private val urls: List<String>,
    private val stopped: Y_2<Boolean>,
    private val currentOnProgress: W0_2<*>,
    private val resumeAt: Y_2<Long>,
) : h_2<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) stopAll(isLiveP2p, player, urls, stopped, currentOnProgress, resumeAt)
    }
}
