package com.zenmerio.app.ui

import Q.Z_2

import kotlinx.coroutines.delay

import x3.d_2

/** Every 8 s moves the screensaver to a random position inside maxX by maxY. */
internal suspend fun Z_2.positionJitter(maxX: Float, maxY: Float) {
    // Runs until cancelled, which delay observes; the first move comes only after 8 s.
    while (true) {
        delay(8_000)
        val x = d_2.c.b().nextFloat() * maxX
        // y is masked to 32 bits when packed, so sign extension cannot overwrite x.
        val y = d_2.c.b().nextFloat() * maxY
        // Both coordinates packed into one long, x in the high 32 bits
        MainScreenKt.`ScreenSaver$lambda$73`(
            this,
            (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        )
    }
}
