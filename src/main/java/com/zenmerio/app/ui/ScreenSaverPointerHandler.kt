/*
 * Calls the onWake callback for each tap detected in the pointer area this handler is attached to.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ScreenSaverPointerHandler(private val onWake: () -> Unit) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { onWake() })
    }
}
