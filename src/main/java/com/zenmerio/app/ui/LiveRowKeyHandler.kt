package com.zenmerio.app.ui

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
        val cap = e.nativeKeyEvent
        // 23 and 66 are Android's KEYCODE_DPAD_CENTER and KEYCODE_ENTER.
        when {
            (cap.keyCode == 23 || cap.keyCode == 66) -> {
                val activeAction = cap.action
                // Action 0 is ACTION_DOWN, and auto-repeat while held raises repeatCount above
                // zero.
                if (activeAction == 0) {
                    // A fresh press clears any earlier long-press mark.
                    if (cap.repeatCount == 0) {
                        longFired.value = false
                    } else if (!longFired.value) {
                        longFired.value = true
                        toggle()
                    }
                    return true
                } else if (activeAction == 1) {
                    // Action 1 is ACTION_UP. Play only if no long press fired during this hold.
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
