package com.zenmerio.app

import android.content.Context

import com.zenmerio.app.p2p.TvBusEngine

/** Corpo do warmUp de fundo do fluxo de retomada. */
internal suspend fun foregroundWarmUp(context: Context, config: TvBusEngine.Config) {
    // Same warm-up call as the login flow.
    TvBusEngine.warmUp(context, config)
}
