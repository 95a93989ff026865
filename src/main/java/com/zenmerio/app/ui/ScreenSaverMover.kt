package com.zenmerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.random.Random
import kotlinx.coroutines.delay

// Moves the screen saver to a random spot every 8 seconds.
internal suspend fun moveScreenSaver(maxX: Float, maxY: Float, pos: MutableState<Offset>) {
    // The first move also waits, so the saver starts where it was placed.
    delay(8_000)
    while (true) {
        // nextFloat is in [0, 1), so x stays below maxX, e.g. 0.5 × 800 = 400.
        val x = Random.nextFloat() * maxX
        val y = Random.nextFloat() * maxY
        pos.value = Offset(x, y)
        delay(8_000)
    }
}
