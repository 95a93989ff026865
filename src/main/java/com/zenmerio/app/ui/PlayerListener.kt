/*
 * Turns ExoPlayer events into updates of the Compose state and callbacks it is given, and keeps no
 * state of its own. A ready state resets the engine restart count, reports the working URL and,
 * while resultSent is false, one success result. An error goes through an ordered ladder: ignore
 * it in the background, switch to the app decoder, wait for the network, restart the P2P engine,
 * retry a VOD session, move to the next URL, and finally report failure. It never rebuilds or
 * reloads the player; it only bumps decoderGen, session or index and sets notice and resumeAt.
 */
package com.zenmerio.app.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import com.zenmerio.app.net.NetMonitor
import com.zenmerio.app.p2p.P2pLog
import com.zenmerio.app.p2p.Playback
import com.zenmerio.app.p2p.TvBusEngine
import com.zenmerio.app.p2p.TvCarEngine
import java.net.ConnectException
import java.util.regex.Pattern

/**
 * index points into urls. Here it only grows, one step per failed source, and it is checked
 * against urls.size first, so the highest value it gets is urls.size - 1.
 */
class PlayerListener(
    private val urls: List<String>,
    private val openedAt: Long,
    private val currentOnEnded: State<() -> Unit>,
    private val engineRestarts: MutableIntState,
    private val index: MutableIntState,
    private val currentOnSourceOk: State<((String) -> Unit)?>,
    private val resultSent: MutableState<Boolean>,
    private val currentOnResult: State<((Boolean, Int, Long, String) -> Unit)?>,
    private val player: ExoPlayer,
    private val isLiveP2p: Boolean,
    private val context: Context,
    private val bgLife: LifecycleOwner,
    private val stopped: MutableState<Boolean>,
    private val currentOnDecoderError: State<((Boolean) -> Unit)?>,
    private val resumeAt: MutableState<Long>,
    private val notice: MutableState<String>,
    private val decoderGen: MutableIntState,
    private val waitingNet: MutableState<Boolean>,
    private val session: MutableIntState,
    private val vodRetries: MutableIntState,
    private val currentOnError: State<(String) -> Unit>
) : Player.Listener {
    /**
     * These overrides are empty; only playback state changes and errors are acted on.
     */
    override fun onIsLoadingChanged(isLoading: Boolean) {}

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(isLoading: Boolean) {}

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}

    override fun onAudioSessionIdChanged(audioSessionId: Int) {}

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}

    override fun onVolumeChanged(volume: Float) {}

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

    override fun onCues(cueGroup: CueGroup) {}

    @Deprecated("Deprecated in Java")
    override fun onCues(cues: List<Cue>) {}

    override fun onMetadata(metadata: Metadata) {}

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}

    override fun onRenderedFirstFrame() {}

    /**
     * READY can arrive more than once, for example after buffering, so the source callback fires
     * each time while the result callback is guarded.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) currentOnEnded.value()
        if (playbackState == Player.STATE_READY) {
            engineRestarts.intValue = 0 // pegou a fonte → zera o limite de reinícios do motor
            // getOrNull keeps an out-of-range index from throwing; with an empty urls list no URL
            // is reported.
            val u = urls.getOrNull(index.intValue)
            if (u != null) currentOnSourceOk.value?.invoke(u)
        }
        // Sucesso só quando o vídeo realmente fica pronto para tocar.
        if (playbackState == Player.STATE_READY && !resultSent.value) {
            resultSent.value = true
            // The elapsed time is wall-clock milliseconds: opened at 1000 and ready at 3500 gives
            // 2500.
            currentOnResult.value?.invoke(true, index.intValue,
                System.currentTimeMillis() - openedAt, "")
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    /**
     * The first check that handles the error returns, so a decoder switch or a network wait keeps
     * the later retry counters from being spent.
     */
    override fun onPlayerError(playerError: PlaybackException) {
        // Errors while the app is in the background are ignored.
        if (inBackground(bgLife, stopped)) return

        val code = playerError.errorCode
        // Decoder failure (4001–4005): unless the format is large or HEVC,
        // switch once to the app's own decoder and rebuild the player.
        if (code in 4001..4005) {
            val fmt = player.videoFormat
            val errorText = "${fmt?.sampleMimeType} ${fmt?.codecs} ${playerError.localizedMessage} " +
                "${playerError.cause?.message}"
            // A width of 2560 or more always counts as unsupported; a null format gives width 0,
            // so only the pattern decides. The pattern also searches the error text.
            val unsupported = if ((fmt?.width ?: 0) < 2560)
                // Example: a 1920-wide video/avc stream whose error text names no HEVC variant
                // gives false, so the app decoder is tried; a 3840-wide stream skips the pattern
                // and gives true.
                Pattern.compile("hevc|h265|hvc1|hev1", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                    .matcher(errorText).find()
            else true
            // The owner gets the verdict on every decoder error; if the stream is unsupported, or
            // softDecoder is already set, control falls through to the checks below.
            currentOnDecoderError.value?.invoke(unsupported)
            if (!unsupported && !Playback.softDecoder) {
                // This listener only ever sets softDecoder to true, so a later decoder error here
                // falls through.
                Playback.softDecoder = true
                P2pLog.add("Player", "decodificador", "falhou (${playerError.errorCodeName}): usando o do app")
                // Only VOD has a position worth keeping; a position of 0 leaves resumeAt
                // unchanged.
                if (!isLiveP2p && player.currentPosition > 0) resumeAt.value = player.currentPosition
                notice.value = "Ajustando o vídeo para esta TV…"
                decoderGen.intValue = decoderGen.intValue + 1
                return
            }
        }

        // Sem rede? Não é falha de fonte: congela e espera a conexão voltar.
        if (!NetMonitor.online.value) {
            // The error uses up no source, so index and the retry counters stay as they are.
            waitingNet.value = true
            return
        }

        // P2P ao vivo: a porta local (127.0.0.1) recusou a conexão — religa
        // o motor e refaz a sessão, até 3 vezes. Procura a ConnectException
        // nas primeiras causas da cadeia.
        if (isLiveP2p && generateSequence<Throwable>(playerError) { it.cause }.take(6).any {
                // The chain walk covers playerError plus at most five causes; a ConnectException
                // with a null message never matches.
                it is ConnectException &&
                    (it.message?.contains("127.0.0.1") == true)
            }) {
            // Values 0, 1 and 2 allow a restart, so the fourth refusal before a READY falls
            // through to the VOD check and then to the next source.
            if (engineRestarts.intValue < 3) {
                engineRestarts.intValue = engineRestarts.intValue + 1
                notice.value = "Reiniciando o motor P2P…"
                TvBusEngine.restartEngine(context, "porta local não responde")
                session.intValue = session.intValue + 1
                return
            }
        }

        // Falha de conexão em VOD: uma nova sessão antes de partir para a
        // próxima fonte.
        if (!isLiveP2p && vodRetries.intValue < 1 &&
            (code in 2000..2002 || TvCarEngine.lastErrno == -581)
        ) {
            // This listener never resets vodRetries, so only the first qualifying error gets the
            // retry; codes 2000–2002 are Media3's unspecified, connection-failed and
            // connection-timeout I/O errors.
            vodRetries.intValue = vodRetries.intValue + 1
            if (player.currentPosition > 0) resumeAt.value = player.currentPosition
            notice.value = "Falha ao conectar — tentando de novo…"
            session.intValue = session.intValue + 1
            return
        }

        // Guarda a posição e, se houver outra fonte, passa para ela.
        if (!isLiveP2p && player.currentPosition > 0) resumeAt.value = player.currentPosition
        // Example: with three URLs at index 0 the notice reads "Fonte 1 falhou — tentando 2 de 3…"
        // and index becomes 1; at index 2, 3 < 3 fails and the error is final.
        if (index.intValue + 1 < urls.size) {
            notice.value = "Fonte ${index.intValue + 1} falhou — tentando ${index.intValue + 2} de ${urls.size}…"
            index.intValue = index.intValue + 1
        } else {
            // The detail is the message or a default, then in brackets the error code name, the
            // cause's class name with up to 140 characters of its message, and the TVCar errno
            // when it is non-zero.
            val detail = (playerError.localizedMessage ?: "Erro ao reproduzir.") +
                " [${playerError.errorCodeName}" +
                (playerError.cause?.let {
                    " · ${it.javaClass.simpleName}" +
                        (it.message?.let { m -> ": ${m.take(140)}" } ?: "")
                } ?: "") +
                (TvCarEngine.lastErrno.takeIf { it != 0 }
                    ?.let { " · TVCar $it" } ?: "") + "]"
            // Nenhuma fonte restante: reporta o resultado final com o detalhe técnico.
            if (!resultSent.value) {
                // This shares the once-only guard with the success path, so a source that reached
                // READY reports no failure result; elapsed time is passed as 0.
                resultSent.value = true
                currentOnResult.value?.invoke(false, index.intValue, 0L, detail)
            }
            // onError runs on every final failure, even when a result was already sent.
            currentOnError.value(detail)
        }
    }

    override fun onPlayerErrorChanged(playerError: PlaybackException?) {}

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

    override fun onTracksChanged(tracks: Tracks) {}

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}

    override fun onEvents(eventPlayer: Player, events: Player.Events) {}

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

    override fun onVideoSizeChanged(videoSize: VideoSize) {}
}
