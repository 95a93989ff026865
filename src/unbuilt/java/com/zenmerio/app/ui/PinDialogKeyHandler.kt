/*
 * Handles keyboard input for the PIN dialog by passing each typed digit to pinDialogType along
 * with the PIN and error states and the onPin callback.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class PinDialogKeyHandler(private val onPin: (String) -> Unit,
    private val pinDelegate: MutableState<String>,
    private val errorDelegate: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean {

        // Keyboard digits. Key-down events only (a key produces
        // both a down and an up event).
        if (e.type != KeyEventType.KeyDown) return false
        // Digits come from the character produced, so non-digit keys return false, unhandled.
        val digit = e.nativeKeyEvent.unicodeChar.toChar()
        if (digit !in '0'..'9') return false
        pinDialogType(onPin, pinDelegate, errorDelegate, digit.toString())
        return true
    }
}
