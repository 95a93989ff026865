package com.zenmerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.net.NetMonitor
import kotlin.jvm.internal.Ref

/**
 * Observador de travamentos do player. Se o buffer esvaziar repetidas vezes
 * durante PLAYBACK, cai automaticamente para a próxima qualidade mais baixa.
 */
class StallWatcher(
    private val wasReady: Ref.BooleanRef,
    private val live: MediaItem?,
    private val startedAt: Long,
    private val stalls: ArrayDeque<Long>,
    private val vm: AppViewModel,
    private val paused: MutableState<Boolean>
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // Never reset here, so any buffering before the first READY counts as the initial load.
        if (state == Player.STATE_READY) wasReady.element = true
        // Buffering DURANTE reprodução (não conta carga inicial nem pausa usuário)
        if (state != Player.STATE_BUFFERING || !wasReady.element || live == null || paused.value) return
        if (!NetMonitor.online.value) return // sem rede não é "internet lenta"
        val now = System.currentTimeMillis()
        if (now - startedAt < 20000) return  // carga inicial, não penaliza
        stalls.addLast(now)
        // Keep only stalls from the last 120 s. For example, with stalls at 0 s, 50 s and 130 s,
        // the 0 s one is dropped and two remain, so no downgrade.
        while (stalls.isNotEmpty() && now - stalls.first() > 120000) stalls.removeFirst()
        if (stalls.size >= 3) {
            // A null result means there is no lower variant, so quality stays as it is.
            vm.lowerVariant(live)?.let { lower ->
                val lbl = lower.ext ?: vm.qualityLabel(lower.name)
                vm.autoQualityMsg = "Internet lenta: mudamos para $lbl para não travar. Troque no painel (OK) se quiser."
                vm.play(lower, auto = true)
            }
        }
    }
}
