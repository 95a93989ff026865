package com.zenmerio.app.ui

import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters

class PrefsTrackListener(private val prefs: android.content.SharedPreferences) : Player.Listener {
    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        // Track type 3 is the text (subtitle) track type.
        val subsOn = !parameters.disabledTrackTypes.contains(3)
        // Writing only when the value changes avoids a preference commit on every parameter
        // update. A missing key reads as off.
        if (prefs.getBoolean("subs_on", false) != subsOn) {
            prefs.edit().putBoolean("subs_on", subsOn).apply()
        }
    }
}
