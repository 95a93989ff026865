package com.zenmerio.app.ui

import android.app.Activity

import androidx.compose.runtime.DisposableEffectResult

// ── Helpers orientation ───────────────────────────────────────────────────────
/** Au dispose : controller.a.j(), puis restauration de l'orientation précédente. */
class OrientationRestoreEffect(
    private val controller: m1.b0_2?,
    private val activity: Activity?,
    private val previous: Int?,
) : DisposableEffectResult {
        override fun dispose() {
            if (controller != null) controller.a.j()
            // Orientation is restored only when both the activity and the previous value are
            // known. Otherwise it stays unchanged.
            if (activity != null && previous != null) {
                activity.requestedOrientation = previous
            }
        }
    }
