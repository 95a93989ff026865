/*
 * Reads the native key code and action of each Compose key event, and only ever sets the shared
 * armed flag to true.
 */
package com.zenmerio.app.ui

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

// Confirm keys are consumed until the first key-up arms the menu.
internal class ActionMenuKeyHandler(private val armed: MutableState<Boolean>) : (ComposeKeyEvent) -> Boolean {
    override fun invoke(e: ComposeKeyEvent): Boolean {
        val confirm = e.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            e.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER ||
            e.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
        // Non-confirm keys, and every key after arming, pass through. Before arming, both Enter
        // down and Enter up are consumed, and the up is what sets armed.
        if (!confirm || armed.value) return false
        if (e.nativeKeyEvent.action == KeyEvent.ACTION_UP) armed.value = true
        return true
    }
}
