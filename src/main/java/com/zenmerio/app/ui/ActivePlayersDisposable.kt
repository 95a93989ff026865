package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult
import com.zenmerio.app.p2p.KeepAliveService
import com.zenmerio.app.p2p.Playback

// Ao descartar: um player ativo a menos; se era P2P, avisa o KeepAliveService.
class ActivePlayersDisposable(
    private val isLiveP2p: Boolean
) : DisposableEffectResult {
    override fun dispose() {
        // Lowers the shared count once per dispose; a second dispose would undercount.
        Playback.activePlayers--
        if (isLiveP2p) KeepAliveService.stopped()
    }
}
