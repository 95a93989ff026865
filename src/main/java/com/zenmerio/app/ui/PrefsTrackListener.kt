/*
 * Copies whether text tracks are enabled in the player's track selection into the subs_on
 * preference.
 */
package com.zenmerio.app.ui

import android.content.SharedPreferences
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters

class PrefsTrackListener(private val prefs: SharedPreferences) : Player.Listener {
    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        val subsOn = !parameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)
        // Writes only when the stored value differs, and treats a missing preference as false.
        if (prefs.getBoolean("subs_on", false) != subsOn) {
            prefs.edit().putBoolean("subs_on", subsOn).apply()
        }
    }
}
