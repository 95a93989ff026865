/*
 * Shows the continue-watching row on the home screen. Whenever its item count changes, it launches
 * a series prefetch for continue items and favorites.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import com.zenmerio.app.AppViewModel
import kotlinx.coroutines.CoroutineScope

internal class HomeContinueRow(private val vm: AppViewModel) :
    Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val size = vm.continueItems.size
        composer!!.startReplaceableGroup(5004770)
        val invalid = composer.changedInstance(vm)
        // The effect lambda is also a LaunchedEffect key, so remembering it keeps it stable. A
        // fresh lambda on each recomposition would relaunch the prefetch every time.
        var effect = composer.rememberedValue()
        if (invalid || effect == Composer.Empty) {
            val prefetch: suspend CoroutineScope.() -> Unit = { prefetchSeriesEffect(vm) }
            effect = prefetch
            composer.updateRememberedValue(effect)
        }
        composer.endReplaceableGroup()
        LaunchedEffect(size, effect as suspend CoroutineScope.() -> Unit)
        MediaRow("Continuar assistindo", vm.continueItems.toList(), vm)
    }
}
