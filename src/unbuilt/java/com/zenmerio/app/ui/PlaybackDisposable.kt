/*
 * On dispose, decrements the shared Playback.activePlayers count and, only for p2p playback, calls
 * KeepAliveService.stopped().
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult
import com.zenmerio.app.p2p.KeepAliveService
import com.zenmerio.app.p2p.Playback

class PlaybackDisposable(private val p2p: Boolean) : DisposableEffectResult {
    override fun dispose() {
        Playback.activePlayers -= 1
        if (p2p) KeepAliveService.stopped()
    }
}
