/*
 * Implements a Media3 Player.Listener that steps through a list of source URLs and reports
 * outcomes through Compose state holders. Playback state changes report which source became ready,
 * the one-time success result with its load time, and the end of playback. An error is first
 * checked for decoder trouble. It is then either held while the device is offline, answered by
 * moving the shared index to the next URL, or, when no URLs remain, turned into a detailed message
 * that goes out as a failed result and as an error. Both paths share the resultSent flag, so at
 * most one result is ever reported.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.zenmerio.app.net.NetMonitor
import com.zenmerio.app.p2p.TvCarEngine
import java.util.regex.Pattern

/**
 * Callbacks arrive wrapped in State, so each event calls whatever lambda is current at that moment
 * rather than one captured at construction. Index, resultSent, waitingNet, resumeAt and notice are
 * mutable holders that this listener writes to.
 */
class VideoPlayerListener(
    private val urls: List<String>,
    private val openedAt: Long,
    private val currentOnEnded: State<() -> Unit>,
    private val index: MutableIntState,
    private val currentOnSourceOk: State<((String) -> Unit)?>,
    private val resultSent: MutableState<Boolean>,
    private val currentOnResult: State<((Boolean, Int, Long, String) -> Unit)?>,
    private val player: ExoPlayer,
    private val isLiveP2p: Boolean,
    private val currentOnDecoderError: State<((Boolean) -> Unit)?>,
    private val waitingNet: MutableState<Boolean>,
    private val resumeAt: MutableState<Long>,
    private val notice: MutableState<String?>,
    private val currentOnError: State<(String) -> Unit>,
) : Player.Listener {
    /**
     * The three checks run independently on every state change, so a READY event names the source
     * every time and also sends the result the first time.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) currentOnEnded.value()
        // Tell the caller which source became ready.
        if (playbackState == Player.STATE_READY) {
            // getOrNull gives null once the index has run past the list, and then nothing is
            // reported; a null callback is skipped as well.
            urls.getOrNull(index.intValue)?.let { currentOnSourceOk.value?.invoke(it) }
        }
        // The result is reported only once, on the first READY.
        if (playbackState == Player.STATE_READY && !resultSent.value) {
            // The flag is set before the callback is invoked, so a later final failure in
            // onPlayerError cannot report a second result.
            resultSent.value = true
            // Success carries the source index, the milliseconds since openedAt and an empty
            // message; for example, opened at 1000 and ready at 3500 gives 2500.
            currentOnResult.value?.invoke(true, index.intValue, System.currentTimeMillis() - openedAt, "")
        }
    }
    override fun onPlayerError(error: PlaybackException) {
        val code = error.errorCode
        // Decoder failures: report whether the stream looks like HEVC or a very wide video.
        if (code in 4001..4005) {
            val format = player.videoFormat
            val errText = "${format?.sampleMimeType} ${format?.codecs} ${error.localizedMessage} ${error.cause?.message}"
            // A missing format counts as width 0 and prints as null in errText. A width of 3840
            // alone marks the stream unsupported, and so does text such as video/hevc or HVC1
            // anywhere in the mime type, codecs or messages.
            val unsupported = (format?.width ?: 0) >= 2560 || Pattern.compile("hevc|h265|hvc1|hev1", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(errText).find()
            currentOnDecoderError.value?.invoke(unsupported)
        }
        // Offline: wait for the network instead of moving on to the next source.
        if (!NetMonitor.online.value) {
            // Returning here leaves the index, the resume position and the result untouched, so
            // the same source stays current.
            waitingNet.value = true
            return
        }
        // VOD: remember where playback stopped.
        if (!isLiveP2p && player.currentPosition > 0L) resumeAt.value = player.currentPosition
        // With three URLs at index 0, the notice reads Fonte 1 falhou — tentando 2 de 3… and the
        // index becomes 1; at index 2 the test 3 < 3 fails and the final-error branch runs.
        if (index.intValue + 1 < urls.size) {
            notice.value = "Fonte ${index.intValue + 1} falhou — tentando ${index.intValue + 2} de ${urls.size}…"
            // Only the shared counter changes here; this listener does not reload the player
            // itself.
            index.intValue += 1
        } else {
            // All sources failed: build the error text with the code name, the cause and the TVCar errno.
            val base = error.localizedMessage ?: "Erro ao reproduzir."
            // Maps each listed Media3 code to its constant name so the message shows a readable
            // label. Codes not listed become custom error code when they are at or above
            // CUSTOM_ERROR_CODE_BASE, and invalid error code otherwise.
            val codeName = when (code) {
                PlaybackException.ERROR_CODE_UNSPECIFIED -> "ERROR_CODE_UNSPECIFIED"
                PlaybackException.ERROR_CODE_REMOTE_ERROR -> "ERROR_CODE_REMOTE_ERROR"
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
                PlaybackException.ERROR_CODE_TIMEOUT -> "ERROR_CODE_TIMEOUT"
                PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "ERROR_CODE_IO_UNSPECIFIED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "ERROR_CODE_IO_FILE_NOT_FOUND"
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "ERROR_CODE_IO_NO_PERMISSION"
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "ERROR_CODE_DECODER_INIT_FAILED"
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "ERROR_CODE_DECODER_QUERY_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FAILED -> "ERROR_CODE_DECODING_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED -> "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> "ERROR_CODE_DRM_UNSPECIFIED"
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> "ERROR_CODE_DRM_CONTENT_ERROR"
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> "ERROR_CODE_DRM_SYSTEM_ERROR"
                PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> "ERROR_CODE_DRM_DEVICE_REVOKED"
                PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
                PlaybackException.ERROR_CODE_CONTENT_ALREADY_PLAYING -> "ERROR_CODE_CONTENT_ALREADY_PLAYING"
                PlaybackException.ERROR_CODE_END_OF_PLAYLIST -> "ERROR_CODE_END_OF_PLAYLIST"
                PlaybackException.ERROR_CODE_SETUP_REQUIRED -> "ERROR_CODE_SETUP_REQUIRED"
                PlaybackException.ERROR_CODE_SKIP_LIMIT_REACHED -> "ERROR_CODE_SKIP_LIMIT_REACHED"
                PlaybackException.ERROR_CODE_NOT_AVAILABLE_IN_REGION -> "ERROR_CODE_NOT_AVAILABLE_IN_REGION"
                PlaybackException.ERROR_CODE_PARENTAL_CONTROL_RESTRICTED -> "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"
                PlaybackException.ERROR_CODE_CONCURRENT_STREAM_LIMIT -> "ERROR_CODE_CONCURRENT_STREAM_LIMIT"
                PlaybackException.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED -> "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"
                PlaybackException.ERROR_CODE_AUTHENTICATION_EXPIRED -> "ERROR_CODE_AUTHENTICATION_EXPIRED"
                PlaybackException.ERROR_CODE_DISCONNECTED -> "ERROR_CODE_DISCONNECTED"
                PlaybackException.ERROR_CODE_NOT_SUPPORTED -> "ERROR_CODE_NOT_SUPPORTED"
                PlaybackException.ERROR_CODE_PERMISSION_DENIED -> "ERROR_CODE_PERMISSION_DENIED"
                PlaybackException.ERROR_CODE_INVALID_STATE -> "ERROR_CODE_INVALID_STATE"
                PlaybackException.ERROR_CODE_BAD_VALUE -> "ERROR_CODE_BAD_VALUE"
                else -> if (code >= PlaybackException.CUSTOM_ERROR_CODE_BASE) "custom error code" else "invalid error code"
            }
            // The message takes the form base [name · CauseClass: cause text · TVCar errno], for
            // example Erro ao reproduzir. [ERROR_CODE_TIMEOUT · IOException: reset]. The bracket
            // is closed after the optional parts are added.
            val sb = StringBuilder("$base [").append(codeName)
            val cause = error.cause
            if (cause != null) {
                sb.append(" · ").append(cause.javaClass.simpleName)
                // Cause text is cut to its first 140 characters; a cause with a null message adds
                // only its class name.
                cause.message?.let { sb.append(": ").append(it.take(140)) }
            }
            // A lastErrno of 0 counts as no error and is left out; any other value is appended.
            val err = TvCarEngine.lastErrno.takeIf { it != 0 }
            if (err != null) sb.append(" · TVCar ").append(err)
            val msg = sb.append("]").toString()
            // A failure result is sent only when no READY has already reported success; its
            // elapsed time is 0 and its index points at the last source tried.
            if (!resultSent.value) {
                resultSent.value = true
                currentOnResult.value?.invoke(false, index.intValue, 0, msg)
            }
            // Unlike the result, the error callback fires on every final failure, even after an
            // earlier success.
            currentOnError.value(msg)
        }
    }
}
