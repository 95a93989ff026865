package com.zenmerio.app

import android.app.Application

import com.zenmerio.app.net.Telemetry

/** Claims this device as the active one, then clears the block and reports usage again. */
internal suspend fun AppViewModel.useThisDevice(ctx: Application) {
    // If the claim throws, the block flags below stay unchanged.
    Telemetry.claim(ctx, username, true)
    deviceBusy = false
    deviceBlock = null
    sendUsage()
}
