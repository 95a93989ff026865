/*
 * Effect result that, on disposal, marks the panel as no longer attached by setting the shared
 * map's "panel" entry to false.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult

class WideLiveFocusDisposable(
    private val attached: MutableMap<String, Any>
) : DisposableEffectResult {
    override fun dispose() {
        attached["panel"] = false
    }
}
