/*
 * A stateless singleton for pointer input. Its empty detectTapGestures callback absorbs taps on
 * whatever element it is attached to.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Consumes taps without acting on them.
internal object FullGuideConsumeHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures { }
    }
}
