/*
 * Undoes a fullscreen setup when a Compose DisposableEffect leaves: dispose shows the system bars
 * again, then sets back the saved requested orientation.
 */
package com.zenmerio.app.ui

import android.app.Activity

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

// ── Helpers orientation ───────────────────────────────────────────────────────
/** Au dispose : controller.show(systemBars()), puis restauration de l'orientation précédente. */
class OrientationRestoreEffect(
    private val controller: WindowInsetsControllerCompat?,
    private val activity: Activity?,
    private val previous: Int?,
) : DisposableEffectResult {
        override fun dispose() {
            // A null controller skips only the bars step; the orientation is still restored.
            if (controller != null) controller.show(WindowInsetsCompat.Type.systemBars())
            // A null activity or null saved value leaves the current orientation as it is.
            if (activity != null && previous != null) {
                activity.requestedOrientation = previous
            }
        }
    }
