package com.zenmerio.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Suspends 100 ms without blocking before focus is requested.
 */
private suspend fun wideLiveFocusRestore(panelFocus: FocusRequester) {
    // Waits briefly, then requests focus; a failed request is ignored.
    delay(100)
    runCatching {
        panelFocus.requestFocus()
    }
}
