/*
 * Wraps onWake as a pointer input handler, and offers a static wake function that calls onWake and
 * returns g3.n_2.a.
 */
package com.zenmerio.app.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler

import t.k1_2

/**
 * A tap dismisses the screensaver.
 */
internal class WakeHandler(
    private val onWake: t3.a_2
) : PointerInputEventHandler {
    override suspend fun u0.u.invoke() {
        k1_2.d(this, ActionCallback(onWake, 1))
    }

    companion object {
        @JvmStatic
        fun wake(onWake: t3.a_2, offset: i0.b_2): g3.n_2 {
            onWake.invoke()
            return g3.n_2.a
        }
    }
}
