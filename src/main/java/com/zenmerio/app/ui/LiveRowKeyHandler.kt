package com.zenmerio.app.ui

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_ENTER
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import com.zenmerio.app.AppViewModel

// DPAD center / enter: a short press plays the channel, a held press fires the toggle once.
internal class LiveRowKeyHandler(
    private val toggle: () -> Unit,
    private val vm: AppViewModel,
    private val ev: AppViewModel.LiveEvent,
    private val longFired: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {

    override fun invoke(e: KeyEvent): Boolean {
        val nativeEvent = e.nativeKeyEvent
        when {
            (nativeEvent.keyCode == KEYCODE_DPAD_CENTER || nativeEvent.keyCode == KEYCODE_ENTER) -> {
                val activeAction = nativeEvent.action
                // Auto-repeat while held raises repeatCount above zero.
                if (activeAction == ACTION_DOWN) {
                    // A fresh press clears any earlier long-press mark.
                    if (nativeEvent.repeatCount == 0) {
                        longFired.value = false
                    } else if (!longFired.value) {
                        longFired.value = true
                        toggle()
                    }
                    return true
                } else if (activeAction == ACTION_UP) {
                    // Play only if no long press fired during this hold.
                    if (!longFired.value) vm.play(ev.channel)
                    longFired.value = false
                    return true
                } else {
                    // Other actions pass through unhandled.
                    return false
                }
            }
            else -> return false
        }
    }
}
