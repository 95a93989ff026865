package com.zenmerio.app

import android.content.Context
import com.zenmerio.app.p2p.TvBusEngine

/** Warms up the TvBus engine with the given config. */
class EngineWarmUp(private val ctx: Context, private val cfg: TvBusEngine.Config) {
    /**
     * Suspends until TvBusEngine.warmUp returns; exceptions propagate to the caller.
     */
    suspend fun run() { TvBusEngine.warmUp(ctx, cfg) }
}
