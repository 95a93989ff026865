package com.zenmerio.app.ui

import Q.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.s_2

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: s_2,
) : DisposableEffectResult {
    /**
     * Unregistering on dispose stops the observer from receiving events after the effect ends.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
