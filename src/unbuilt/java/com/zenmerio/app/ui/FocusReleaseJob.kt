package com.zenmerio.app.ui

import kotlinx.coroutines.delay

/** After 300 ms calls the focus owner with direction 4; any failure is ignored. */
internal suspend fun h0.i_2.releaseFocus() {
    delay(300)
    // Also swallows the ClassCastException if this is not an h0.l_2.
    runCatching {
        (this as h0.l_2).e(4)
    }
}
