package com.zenmerio.app.ui

import androidx.media3.exoplayer.ExoPlayer
import com.zenmerio.app.p2p.Playback
import Q.Y_2
import Q.W0_2

// Collects Playback's user-left flag and stops playback when it turns true.
internal suspend fun observeUserLeft(
    isLiveP2p: Boolean,
    player: ExoPlayer,
    urls: List<String>,
    stopped: Y_2<Boolean>,
    currentOnProgress: W0_2<*>,
    resumeAt: Y_2<Long>,
) {
    // collect keeps the caller suspended while collection runs; each emitted value goes to
    // StopFlagCollector.
    Playback.userLeft.collect(StopFlagCollector(isLiveP2p, player, urls, stopped, currentOnProgress, resumeAt))
}
