/*
 * Collects channel-number digits from key-down events into numberBuf, appending one digit per
 * press up to four characters.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/** Teclas do modo wide: guarda em numberBuf até 4 dígitos 0-9 digitados. */
internal class WideLiveKeyHandler(
    private val numberBuf: MutableState<String>,
) : Function1<KeyEvent, Boolean> {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            // Android reports 0 for keys with no character, which falls outside '0'..'9'.
            val ch = event.nativeKeyEvent.unicodeChar.toChar()
            if (ch in '0'..'9' && numberBuf.value.length < 4) {
                numberBuf.value = numberBuf.value + ch
                // Returning true consumes the key. With "1234" already buffered, a fifth digit
                // returns false and other handlers still see it.
                return true
            }
        }
        return false
    }
}
