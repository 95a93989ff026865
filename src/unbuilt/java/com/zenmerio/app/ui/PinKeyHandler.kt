/*
 * Forwards each typed digit, together with the PIN and error states, to pinDialogType.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class PinKeyHandler(
    private val onPin: (String) -> Unit,
    private val pin: MutableState<String>,
    private val error: MutableState<String?>,
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {
        // Handling only key-down forwards a press once rather than on both down and up. Other
        // events return false so they propagate.
        if (e.type != KeyEventType.KeyDown) return false
        val c = e.nativeKeyEvent.unicodeChar.toChar()
        return if (c in '0'..'9') {
            pinDialogType(onPin, pin, error, c.toString())
            true
        } else {
            false
        }
    }
}
