/*
 * Waits 100 ms, then asks the panel's focus requester for focus, ignoring any Throwable the
 * request throws.
 */
package com.zenmerio.app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun panelFocusDelay(panelFocus: FocusRequester) {
    delay(100)
    try { panelFocus.requestFocus() } catch (_: Throwable) {}
}
