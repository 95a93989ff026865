package com.zenmerio.app.ui

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.data.SourceInfo
import com.zenmerio.app.p2p.TvCarEngine

import h0.s_2

private fun onBack(model: AppViewModel) {
    model.closePlayer()
}

// Hides the system bars and, on phones, forces landscape while the player is shown.
private fun DisposableEffectScope.enterFullscreen(context: Context, spec: UiSpec): DisposableEffectResult {
    val activity = context as? Activity
    val window = activity?.window
    val controller = if (window != null) m1.b0_2(window, window.decorView) else null
    if (controller != null) {
        controller.a.i()
    }
    if (controller != null) {
        controller.a.f()
    }
    // The orientation is captured before it is changed so disposal can restore it. It is null when
    // the context is not an Activity.
    val previousOrientation: Int? = activity?.requestedOrientation
    // TV and wide layouts keep their current orientation.
    if (!spec.isTv && !spec.wide && activity != null) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
    return RestoreSystemUiOnDispose(controller, activity, previousOrientation)
}

// Keeps focus from entering the element.
private fun h0.m_2.blockFocusEnter() {
    e { _: h0.d_2 -> s_2.c }
}

private fun onSaveProgress(model: AppViewModel, item: MediaItem, request: PlayRequest, position: Long, duration: Long) {
    model.saveProgress(item, h3.k_2.d0(request.urls), request.subtitle, position, duration)
}

private fun onGoodSource(model: AppViewModel, item: MediaItem, url: String) {
    model.rememberGoodSource(item, url)
}

// Live channels are retried up to five times before the error is shown.
private fun onPlaybackError(
    request: PlayRequest,
    model: AppViewModel,
    liveRetries: MutableIntState,
    reloading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    msg: String
) {
    // Only live channels retry: each failure bumps the counter and sets the reloading flag. The
    // sixth failure in a row falls through to the error, because the counter is not reset here.
    if (request.liveItem != null && liveRetries.intValue < 5) {
        liveRetries.intValue = liveRetries.intValue + 1
        reloading.value = true
    } else {
        // For non-live titles, one specific engine errno swaps the raw message for a fixed
        // explanation. Every other case shows text derived from msg.
        errorMessage.value =
            if (request.liveItem == null && TvCarEngine.lastErrno == -581)
                "Este t\u00edtulo est\u00e1 indispon\u00edvel no momento. O arquivo pode ainda estar sendo preparado no servidor \u2014 tente outro ou volte mais tarde."
            else C3.l_2.u0(msg, " [", msg)
        // Live failures are reported per channel title, and everything else is reported as a
        // "play" error.
        if (request.liveItem != null) {
            model.reportFailure(request.title, msg)
        } else {
            model.reportError("play", "${request.title}: ${C3.l_2.x0(120, C3.l_2.v0(msg, '\n'))}", msg)
        }
    }
}

private fun onSourceFinished(info: SourceInfo?, model: AppViewModel, panel: MutableState<Int?>) {
    // With source info a panel is opened; without it the player closes.
    if (info != null) {
        panel.value = 8
    } else {
        model.closePlayer()
    }
}

private fun onPlayerReady(playerState: MutableState<ExoPlayer?>, player: ExoPlayer) {
    playerState.value = player
}

private fun onSourceFailure(model: AppViewModel, request: PlayRequest, msg: String) {
    model.reportFailure(request.title, msg)
}

private fun onPlayReport(
    request: PlayRequest,
    model: AppViewModel,
    success: Boolean,
    urlIndex: Int,
    elapsedMs: Long,
    err: String
) {
    // The live item takes precedence over the regular item. Nothing is reported when both are
    // null.
    val item = request.liveItem ?: request.item
    if (item != null) {
        model.reportPlay(item, request.liveItem != null, success, h3.k_2.f0(urlIndex, request.urls), elapsedMs, err)
    }
}

private fun onHevcResult(model: AppViewModel, hevcFailed: Boolean) {
    if (hevcFailed) {
        model.markHevcBad()
    }
}

private fun DisposableEffectScope.watchPlayback(
    playerState: MutableState<ExoPlayer?>,
    item: MediaItem,
    model: AppViewModel,
    status: MutableState<String?>
): DisposableEffectResult {
    val player = playerState.value
    // Each run of the effect takes its own start time, so a re-keyed effect measures from its own
    // start.
    val startedAt = System.currentTimeMillis()
    val listener = PlayerEventListener(u3.r_2(), item, startedAt, h3.i_2(), model, status)
    // With no player yet, no listener is attached and disposal receives a null player.
    player?.addListener(listener)
    return RemoveListenerOnDispose(player, listener)
}

private fun closeOverlays(menuOpen: MutableState<Boolean>, epgOpen: MutableState<Boolean>) {
    menuOpen.value = false
    epgOpen.value = false
}

private fun epgProgress(entry: EpgEntry): Float {
    return entry.progress
}

private fun onPlayItem(model: AppViewModel, item: MediaItem) {
    model.play(item, fromPlayer = true)
}

private fun onQualitySelected(selected: Boolean, model: AppViewModel, item: MediaItem) {
    // Picking the quality that is already selected does nothing.
    if (!selected) {
        model.selectQuality(item)
    }
}

private fun onPauseClick(playerState: MutableState<ExoPlayer?>, paused: MutableState<Boolean>) {
    togglePause(playerState, paused)
}

private fun restartPlayback(playerState: MutableState<ExoPlayer?>, paused: MutableState<Boolean>) {
    // On a live stream the default position is the live edge.
    playerState.value?.seekToDefaultPosition()
    playerState.value?.play()
    paused.value = false
}

private fun onSleepTimerClick(model: AppViewModel) {
    model.cycleSleepTimer()
}

private fun onVolumeBoostClick(model: AppViewModel) {
    model.cycleVolumeBoost()
}

private fun dismissFirstDialog(visible: MutableState<Boolean>) {
    visible.value = false
}

private fun dismissSecondDialog(visible: MutableState<Boolean>) {
    visible.value = false
}

private fun LazyListScope.playerListContent(
    list: List<*>,
    selectedIndex: Int,
    model: AppViewModel,
    focusRequester: s_2,
    state: MutableState<*>
) {
    items(list.size) { index ->
        PlayerListRow(list, index, selectedIndex, model, focusRequester, state)
    }
}

private fun onPlayNextClick(model: AppViewModel, panel: MutableState<Int?>) {
    panel.value = null
    model.playNext()
}

private fun onPanelDismiss(panel: MutableState<Int?>) {
    panel.value = null
}

private fun onCloseClick(model: AppViewModel) {
    model.closePlayer()
}

private fun onRetryClick(errorMessage: MutableState<String?>, reloadKey: MutableIntState) {
    errorMessage.value = null
    // Incrementing gives a new key on every press, even repeated ones.
    reloadKey.intValue = reloadKey.intValue + 1
}

private fun onErrorClose(model: AppViewModel) {
    model.closePlayer()
}

internal fun togglePause(playerState: MutableState<ExoPlayer?>, paused: MutableState<Boolean>) {
    val player = playerState.value
    if (player != null) {
        // The direction comes from the paused flag, not from the player's own state.
        if (paused.value) {
            player.play()
        } else {
            player.pause()
        }
    }
    paused.value = !paused.value
}
