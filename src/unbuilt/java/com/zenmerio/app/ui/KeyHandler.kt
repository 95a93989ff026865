package com.zenmerio.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

import com.zenmerio.app.AppViewModel

import androidx.media3.exoplayer.ExoPlayer

/** Gestion des touches du lecteur : play/pause, zap, saisie de numéro, panneau et listes. */
internal class KeyHandler(
    private val vm: AppViewModel,
    private val thisBox: BoxScope,
    private val upTarget: FocusRequester?,
    private val sideList: MutableState<Boolean>,
    private val miniGuide: MutableState<Boolean>,
    private val exo: MutableState<ExoPlayer?>,
    private val paused: MutableState<Boolean>,
    private val overlay: MutableState<Boolean>,
    private val touch: MutableIntState,
    private val numberBuf: MutableState<String>,
    private val panelActive: MutableState<Boolean>,
    private val ctrlFocus: FocusRequester,
) : (KeyEvent) -> Boolean {
        /**
         * Returning true consumes the key; false lets it reach the next handler. Only key-down
         * events get past the first check.
         */
        override fun invoke(event: KeyEvent): Boolean {
            val e = event.nativeKeyEvent
            // 2 = KeyDown
            if (s0.c_2.w(e) != 2) return false

            // Cette touche n'est jamais consommée ici
            if (s0.a_2.a(j3.a_2.a(e.keyCode), s0.a_2.a)) return false

            // While the side list or mini guide is open, every key passes through so those lists
            // handle their own navigation.
            if (sideList.value || miniGuide.value) return false

            val key = j3.a_2.a(e.keyCode)

            // → play/pause
            if (s0.a_2.a(key, s0.a_2.p) || s0.a_2.a(key, s0.a_2.n) || s0.a_2.a(key, s0.a_2.o)) {
                // Toggling pause also shows the overlay and bumps the activity counter.
                togglePause(exo, paused); overlay.value = true
                touch.intValue = touch.intValue + 1; return true
            }

            // Touches de zap → zap toujours (même quand le panneau est ouvert)
            if (s0.a_2.a(key, s0.a_2.q)) { vm.zap(-1); return true }
            if (s0.a_2.a(key, s0.a_2.r))   { vm.zap(1);  return true }

            // Chiffres
            val char = e.unicodeChar.toChar()
            // Digits are always consumed, but the buffer keeps at most 4. With "1234" already
            // typed, pressing 5 leaves it at "1234".
            if (char in '0'..'9') {
                if (numberBuf.value.length < 4) {
                    numberBuf.value = numberBuf.value + char
                }
                return true
            }

            // ── Panneau actif ───────────────────────────────────────────────────
            if (panelActive.value) {
                // Every key counts as activity while the panel is open, even keys that are then
                // not consumed.
                touch.intValue = touch.intValue + 1
                return when (j3.a_2.a(e.keyCode)) {
                    s0.a_2.c_3 -> {
                        // → focus sur ctrlFocus
                        try { ctrlFocus.requestFocus() } catch (ignored: Throwable) {}
                        true
                    }
                    s0.a_2.b -> {
                        // → focus sur upTarget
                        try { upTarget?.requestFocus() } catch (ignored: Throwable) {}
                        true
                    }
                    else -> false  // autres touches → non consommées
                }
            }
            // ────────────────────────────────────────────────────────────────────

            val key2 = j3.a_2.a(e.keyCode)
            // Ouvre la liste latérale si la liste de zap n'est pas vide ; sinon traitement par défaut
            if (s0.a_2.a(key2, s0.a_2.d) && vm.zapList.isNotEmpty()) { sideList.value = true; return true }

            return when (key2) {
                s0.a_2.b -> { vm.zap(-1); true }
                s0.a_2.c_3 -> {
                    // With two or more items, the mini guide opens and the overlay hides. With
                    // zero or one item, this zaps forward instead.
                    if (vm.zapList.size > 1) { overlay.value = false; miniGuide.value = true }
                    else vm.zap(1)
                    true
                }
                s0.a_2.f, s0.a_2.i, s0.a_2.m, s0.a_2.e -> {
                    // → affiche le panneau ; touch+1
                    overlay.value = true
                    panelActive.value = true  // latch : panneau ouvert via clavier
                    touch.intValue = touch.intValue + 1
                    true
                }
                else -> {
                    // When the overlay is hidden, the first key only reveals it and is consumed,
                    // so it triggers nothing else.
                    if (!overlay.value) {
                        // overlay masqué → le réafficher
                        overlay.value = true; true
                    } else {
                        // overlay déjà visible → compter l'activité
                        touch.intValue = touch.intValue + 1
                        false  // non consommée
                    }
                }
            }
        }
    }
