/*
 * Undoes a lifecycle-bound effect when it leaves composition: removes the observer from the
 * owner's lifecycle, then cancels the coroutine scope with no cause.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class LifecycleDisposable(
    val lifecycleOwner: LifecycleOwner,
    val observer: LifecycleEventObserver,
    val scope: CoroutineScope
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        scope.cancel(null)
    }

}
