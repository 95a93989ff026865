/*
 * Handles key-down events on the player screen. Events are dropped in order: non-key-down events,
 * a_2.a codes, and anything while the side list or mini guide is open, all returning false. The
 * pause keys and the two zap keys come next, then digits, which fill numberBuf. While panelActive
 * is true only two keys move focus. Otherwise a second key set opens the side list, zaps, opens
 * the mini guide or activates the panel. touch is bumped on most handled paths.
 */
package com.zenmerio.app.ui

import Q.X_2
import Q.Y_2
import U3.m_2
import androidx.media3.exoplayer.ExoPlayer
import com.zenmerio.app.AppViewModel
import h0.s_2
import h3.f_2
import s0.a_2
import s0.b_2
import s0.c_2
import x.r_2

// Key handling on the player screen: pause toggle, channel zapping, number entry,
// control panel focus and opening the side list or mini guide.
internal class PlayerKeyHandler(
    private val vm: AppViewModel,
    private val boxScope: r_2,
    private val upTarget: s_2?,
    private val sideList: Y_2<Boolean>,
    private val miniGuide: Y_2<Boolean>,
    private val exo: Y_2<ExoPlayer?>,
    private val paused: Y_2<Boolean>,
    private val overlay: Y_2<Boolean>,
    private val touch: X_2,
    private val numberBuf: Y_2<String>,
    private val panelActive: Y_2<Boolean>,
    private val ctrlFocus: s_2,
) : M3.c_2<b_2, Boolean> {
    override fun invoke(holder: b_2): Boolean {
        val e = holder.a
        // only key-down events are handled
        if (c_2.x(e) != 2) return false
        val code = e.keyCode
        if (a_2.a(f_2.d(code), a_2.a)) return false

        // If side list open or mini guide open, let the panel handle keys
        if (sideList.value || miniGuide.value) return false

        val d = f_2.d(code)
        when {
            a_2.a(d, a_2.p) || a_2.a(d, a_2.n) || a_2.a(d, a_2.o) -> {
                // Pausing also shows the overlay and bumps touch.
                togglePause(exo, paused); overlay.value = true; touch.intValue = touch.intValue + 1
                return true
            }
            a_2.a(d, a_2.q) -> {
                vm.zap(-1); return true
            }
            a_2.a(d, a_2.r) -> {
                vm.zap(1); return true
            }
            else -> {
                val ch = e.unicodeChar.toChar()
                if (ch in '0'..'9') {
                    // Digits are capped at four characters: a fifth digit is dropped but still
                    // returns true.
                    if (numberBuf.value.length < 4) numberBuf.value = numberBuf.value + ch
                    return true
                }
                // In panel mode a_2.c focuses ctrlFocus and a_2.b focuses upTarget, if set; any
                // Throwable from the focus call goes to m_2.o, and every other key returns false.
                if (panelActive.value) {
                    touch.intValue = touch.intValue + 1
                    when {
                        a_2.a(f_2.d(code), a_2.c) -> {
                            try {
                                s_2.b(ctrlFocus)
                            } catch (e1: Throwable) {
                                m_2.o(e1)
                            }
                        }
                        a_2.a(f_2.d(code), a_2.b) -> {
                            if (upTarget != null) {
                                try {
                                    s_2.b(upTarget)
                                } catch (e1: Throwable) {
                                    m_2.o(e1)
                                }
                            }
                        }
                        else -> return false
                    }
                    return true
                }
                // open the side list, zap, open the mini guide or activate the control panel
                val k = f_2.d(code)
                when {
                    a_2.a(k, a_2.d) -> {
                        // With an empty zapList this case returns nothing here and control reaches
                        // the overlay check at the end.
                        if (vm.zapList.isNotEmpty()) { sideList.value = true; return true }
                    }
                    a_2.a(k, a_2.b) -> { vm.zap(-1); return true }
                    a_2.a(k, a_2.c) -> {
                        // With one entry in zapList, a_2.c zaps forward instead, e.g. size 1 calls
                        // vm.zap(1).
                        if (vm.zapList.size > 1) { overlay.value = false; miniGuide.value = true } else vm.zap(1)
                        return true
                    }
                    a_2.a(k, a_2.f) ||
                    a_2.a(k, a_2.i) ||
                    a_2.a(k, a_2.m) ||
                    a_2.a(k, a_2.e) -> {
                        overlay.value = true; panelActive.value = true; touch.intValue = touch.intValue + 1; return true
                    }
                }
                // A key matched by nothing above shows a hidden overlay and returns true; with the
                // overlay already shown it bumps touch and returns false.
                if (!overlay.value) { overlay.value = true; return true } else { touch.intValue = touch.intValue + 1; return false }
            }
        }
    }
}
