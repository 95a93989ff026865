/*
 * Listens to player events but acts on only one of them. When the track selection parameters
 * change, it works out whether subtitles are on and stores that under "subs_on" in prefs. It
 * writes only when the stored value differs, so repeated identical callbacks cost no edit. Every
 * other callback has an empty body.
 */
package com.zenmerio.app.ui

import android.content.SharedPreferences
import z1.A_2
import z1.C_2
import z1.F_2
import z1.G_2
import z1.H_2
import z1.I_2
import z1.J_2
import z1.K
import z1.L
import z1.Q_2
import z1.W_2
import z1.Y_2
import z1.b0_2
import z1.h_2
import z1.x_2

// Keeps the "subs_on" preference in line with whether text tracks (type 3) are enabled.
class SubtitlePreferenceListener(
    private val prefs: SharedPreferences,
) : J_2 {
    fun onAudioAttributesChanged(audioAttributes: z1.c_2) {}
    fun onAudioSessionIdChanged(i: Int) {}
    override fun onAvailableCommandsChanged(b: H_2) {}
    override fun onCues(cueGroup: B1.c_2) {}
    fun onDeviceInfoChanged(deviceInfo: h_2) {}
    fun onDeviceVolumeChanged(i: Int, z: Boolean) {}
    override fun onEvents(player: L, events: I_2) {}
    override fun onIsLoadingChanged(isLoading: Boolean) {}
    override fun onIsPlayingChanged(isPlaying: Boolean) {}
    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(isLoading: Boolean) {}
    fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
    override fun onMediaItemTransition(mediaItem: x_2?, i: Int) {}
    override fun onMediaMetadataChanged(mediaMetadata: A_2) {}
    override fun onMetadata(metadata: C_2) {}
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, i: Int) {}
    override fun onPlaybackParametersChanged(playbackParameters: G_2) {}
    override fun onPlaybackStateChanged(playbackState: Int) {}
    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
    override fun onPlayerError(error: F_2) {}
    override fun onPlayerErrorChanged(error: F_2?) {}
    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    fun onPlaylistMetadataChanged(mediaMetadata: A_2) {}
    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(reason: Int) {}
    override fun onRenderedFirstFrame() {}
    override fun onRepeatModeChanged(repeatMode: Int) {}
    fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
    fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
    override fun onSurfaceSizeChanged(i: Int, i2: Int) {}
    override fun onTimelineChanged(timeline: Q_2, reason: Int) {}
    override fun onTrackSelectionParametersChanged(parameters: W_2) {
        // enabled is true exactly when parameters.r lacks the value 3: an r of {3} gives false and
        // an empty r gives true.
        val enabled = !parameters.r.contains(3)
        // A missing key reads as false, so the first write happens only once enabled is true;
        // apply() then stores the change without blocking the caller.
        if (prefs.getBoolean("subs_on", false) != enabled) {
            prefs.edit().putBoolean("subs_on", enabled).apply()
        }
    }
    override fun onTracksChanged(tracks: Y_2) {}
    override fun onVideoSizeChanged(videoSize: b0_2) {}
    fun onVolumeChanged(volume: Float) {}
    @Deprecated("Deprecated in Java")
    override fun onCues(cues: List<*>) {}
    /**
     * Position changes of either form leave the preference alone; only
     * onTrackSelectionParametersChanged writes it.
     */
    override fun onPositionDiscontinuity(
        oldPosition: K, newPosition: K, reason: Int
    ) {}
}
