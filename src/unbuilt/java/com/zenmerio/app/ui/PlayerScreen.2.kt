package com.zenmerio.app.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.PlayerView
import com.zenmerio.app.net.SecureDns
import com.zenmerio.app.p2p.KeepAliveService
import com.zenmerio.app.p2p.Playback
import com.zenmerio.app.p2p.TvBusEngine
import com.zenmerio.app.p2p.TvCarEngine
import java.util.concurrent.TimeUnit

private fun onUrlChanged(url: String) {}

private fun emptyAction() {}

private fun DisposableEffectScope.subtitlePrefsEffect(context: Context, player: ExoPlayer): DisposableEffectResult {
    val prefs = context.getSharedPreferences("zenmerio_player", android.content.Context.MODE_PRIVATE)
    // Text tracks stay disabled unless subtitles were switched on before.
    if (!prefs.getBoolean("subs_on", false)) {
        player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, true).build().let(player::setTrackSelectionParameters)
    }
    val l = object : Player.Listener {
        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            // Every parameter change is saved, including the disable applied at startup.
            prefs.edit().putBoolean("subs_on", androidx.media3.common.C.TRACK_TYPE_TEXT !in parameters.disabledTrackTypes).apply()
        }
    }
    player.addListener(l)
    return onDispose { player.removeListener(l) }
}

private fun DisposableEffectScope.loudnessEffect(loudness: Int, player: ExoPlayer): DisposableEffectResult {
    // The gain is in millibels, so loudness 2 gives 1200 mB (12 dB). Zero or negative loudness
    // creates no enhancer. If creation throws, the result is null and dispose has nothing to
    // release.
    val enhancer = loudness.takeIf { it > 0 }?.let { runCatching { android.media.audiofx.LoudnessEnhancer(player.audioSessionId).apply { setTargetGain(it * 600); enabled = true } }.getOrNull() }
    return onDispose { enhancer?.run { enabled = false; release() } }
}

private fun DisposableEffectScope.lifecycleEffect(life: LifecycleOwner, background: Boolean, player: ExoPlayer, urls: List<String>, onProgressRef: State<((Long, Long) -> Unit)?>, resumeAt: MutableState<Long>, returnKey: MutableIntState): DisposableEffectResult {
    var wasStopped = false
    val obs = LifecycleEventObserver { _, ev ->
        when (ev) {
            // This runs once per stop until ON_START clears the flag, so a repeated ON_STOP cannot
            // overwrite the saved position.
            Lifecycle.Event.ON_STOP -> if (!wasStopped) {
                wasStopped = true
                // The position is kept only for media with a known duration.
                val persist = !background && player.duration > 0L
                if (persist) onProgressRef.value?.invoke(player.currentPosition, player.duration)
                // -1 tells the ready handler that no position was saved.
                resumeAt.value = if (persist) player.currentPosition else -1L
                player.stop()
                stopEngines(urls)
            }
            Lifecycle.Event.ON_START -> if (wasStopped) {
                wasStopped = false
                // Bumping the key makes the player reload after returning to the foreground.
                returnKey.intValue++
            }
            else -> {}
        }
    }
    life.lifecycle.addObserver(obs)
    val unreg = { life.lifecycle.removeObserver(obs) }
    return onDispose(unreg)
}

/**
 * Both prefixes match regardless of case. Only "tvbus" requires the "://" separator.
 */
private fun stopEngines(urls: List<String>) { urls.any { it.startsWith("tvbus://", true) }.let { if (it) TvBusEngine.stop() }
    if (urls.any { it.startsWith("tvcar", true) }) TvCarEngine.stop() }

private fun DisposableEffectScope.keepAliveEffect(urls: List<String>, context: Context): DisposableEffectResult {
    // The counter is shared by all players. The keep-alive service stops only when the last one is
    // disposed, and only if this one started it for P2P.
    Playback.activePlayers++
    val hasP2p = urls.any { Playback.isP2p(it) }
    hasP2p.takeIf { it }?.let { KeepAliveService.playing(context) }
    val unregister = {
        Playback.activePlayers--
        if (hasP2p && Playback.activePlayers <= 0) KeepAliveService.stopped()
    }
    return onDispose(unregister)
}

private fun DisposableEffectScope.listenerEffect(
    player: ExoPlayer, onPlayer: ((ExoPlayer) -> Unit)?, urls: List<String>, resume: Long,
    onErrorRef: State<((String) -> Unit)?>, sourceIndex: MutableIntState, onEndedRef: State<(() -> Unit)?>,
    errorText: MutableState<String?>, resumeOverride: State<Long?>, background: Boolean,
    onTracksRef: State<((ExoPlayer) -> Unit)?>, buffering: MutableState<Boolean>, resumeAt: MutableState<Long>,
    resumed: MutableState<Boolean>, onReadyRef: State<((ExoPlayer) -> Unit)?>, onReleaseRef: State<((ExoPlayer) -> Unit)?>,
): DisposableEffectResult {
    val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            buffering.value = playbackState == Player.STATE_BUFFERING
            when (playbackState) {
                Player.STATE_READY -> {
                    errorText.value = null
                    // The saved stop position wins, then resumeOverride, then resume; a negative
                    // resumeAt means nothing was saved. With resumeAt -1, no override and resume
                    // 90000, the seek goes to 90000.
                    val target = resumeAt.value.takeIf { it >= 0L } ?: resumeOverride.value ?: resume
                    // STATE_READY fires again after every seek or rebuffer, so the resumed flag
                    // keeps this seek to a single time.
                    if (!resumed.value && target > 0L) {
                        resumed.value = true
                        // Clearing the saved position stops a later reload from jumping back to
                        // it.
                        resumeAt.value = -1L
                        player.seekTo(target)
                    }
                    onReadyRef.value?.invoke(player)
                }
                Player.STATE_ENDED -> if (!background) onEndedRef.value?.invoke()
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            onTracksRef.value?.invoke(player)
        }

        override fun onPlayerError(error: PlaybackException) {
            // Falls through to the next source before reporting the failure.
            val next = sourceIndex.intValue + 1
            // With 3 URLs, an error at index 2 gives next = 3, which is not below 3, so the error
            // is reported instead of advancing.
            if (next < urls.size) {
                sourceIndex.intValue = next
            } else {
                // The message can be null; the error code name is used instead.
                val message = error.message ?: error.errorCodeName
                errorText.value = message
                onErrorRef.value?.invoke(message)
            }
        }
    }
    player.addListener(listener)
    if (onPlayer != null) onPlayer(player)
    val unregister =
        {
            player.removeListener(listener)
            stopEngines(urls)
            onReleaseRef.value?.invoke(player)
        }
    return onDispose(unregister)
}

private fun createPlayerView(
    player: ExoPlayer, background: Boolean, viewRef: MutableState<PlayerView?>, ctx: Context
): PlayerView {
    return PlayerView(ctx).apply {
        viewRef.value = this
        setPlayer(player); useController = background; setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
        setShowSubtitleButton(true); setShowNextButton(false); setShowPreviousButton(false)
        keepScreenOn = true; setBackgroundColor(android.graphics.Color.BLACK); isFocusable = background
        // A controller visibility other than VISIBLE (0) means it was hidden, so focus is taken
        // back for key input.
        if (background) { isFocusable = true; isFocusableInTouchMode = true; post { requestFocus() }; setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { if (it != 0) post { request() } }) }
    }
}

/**
 * The player is reassigned only when it differs, so the view is not detached and reattached on
 * every update.
 */
private fun updatePlayerView(player: ExoPlayer, background: Boolean, view: PlayerView) { player.let { if (view.player != it) view.player = it }; view.useController = background }

private fun PlayerView.request() { if (!hasFocus()) requestFocus() }

fun buildPlayer(context: Context): ExoPlayer {
    val dataSource = SecureDns.client.newBuilder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).followRedirects(true).followSslRedirects(true).build().let { client ->
        OkHttpDataSource.Factory(client).let { httpFactory -> androidx.media3.datasource.DefaultDataSource.Factory(context, httpFactory) }
    }
    val loadControl = androidx.media3.exoplayer.DefaultLoadControl.Builder()
        .setBufferDurationsMs(15_000, 50_000, 1_000, 2_000).build()
    // If a decoder fails to initialise, the renderer can try another one.
    val renderers = androidx.media3.exoplayer.DefaultRenderersFactory(context).setEnableDecoderFallback(true)
    return ExoPlayer.Builder(context, renderers)
        .setMediaSourceFactory(DefaultMediaSourceFactory(dataSource, DefaultExtractorsFactory()))
        .setLoadControl(loadControl).build()
}
