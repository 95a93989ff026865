package com.zenmerio.app

import android.content.Context

import com.zenmerio.app.p2p.TvBusEngine

/** Corpo do warmUp de fundo do fluxo de login. */
internal suspend fun loginWarmUp(context: Context, config: TvBusEngine.Config) {
    // Suspends until the engine warm-up returns.
    TvBusEngine.warmUp(context, config)
}
