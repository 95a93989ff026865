package com.zenmerio.app

import android.app.Application

import com.zenmerio.app.net.Telemetry

/** Reports this device's usage; blocks the device when the report says so while ready and not yet blocked. */
internal suspend fun AppViewModel.sendUsage(
    ctx: Application, user: String, state: String, exp: String?,
) {
    // The ping is always sent; its result only matters when ready and not already blocked.
    if (Telemetry.ping(ctx, user, state, exp) && phase == Phase.READY && deviceBlock == null) {
        blockThisDevice()
    }
}
