/*
 * When disposed, sets the "panel" entry of the shared attached map to false.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.DisposableEffectResult

private class WideLiveDisposeEffect(
    private val attached: MutableMap<String, Boolean>,
) : DisposableEffectResult {

    override fun dispose() {
        attached.put("panel", false)
    }
}
