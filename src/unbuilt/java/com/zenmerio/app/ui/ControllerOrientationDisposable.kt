package com.zenmerio.app.ui

import android.app.Activity
import Q.E_2
import m1.c0_2

// Undoes the player's window changes when the effect leaves the composition.
class ControllerOrientationDisposable(
    private val controller: c0_2?,
    private val activity: Activity?,
    private val previous: Int?,
) : E_2 {
    override fun dispose() {
        // A null controller or null previous skips that step.
        controller?.let { it.a.O() }
        previous?.let { activity?.setRequestedOrientation(it) }
    }
}
