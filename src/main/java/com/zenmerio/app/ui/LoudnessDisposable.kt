/*
 * Releases the optional loudness enhancer on disposal; a null enhancer is skipped, and any
 * exception thrown by release is caught and dropped.
 */
package com.zenmerio.app.ui

import android.media.audiofx.LoudnessEnhancer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class LoudnessDisposable(
    val scope: DisposableEffectScope,
    val enhancer: LoudnessEnhancer?
) : DisposableEffectResult {

    override fun dispose() {
        scope.runCatching {
            enhancer?.release()
        }
    }

}
