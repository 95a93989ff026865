/*
 * Waits 300 ms, then tries to move focus one step right, discarding any exception moveFocus
 * throws.
 */
package com.zenmerio.app.ui

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.delay

internal suspend fun sideMenuReleaseFocus(focusManager: FocusManager) {
    delay(300)
    runCatching {
        focusManager.moveFocus(FocusDirection.Right)
    }
}
