/*
 * Force-claims the device for username, clears the busy and block state, then sends usage.
 */
package com.zenmerio.app

import android.app.Application
import com.zenmerio.app.net.Telemetry

private suspend fun AppViewModel.useThisDevice(ctx: Application) {
        Telemetry.claim(ctx, username, force = true)
        deviceBusy = false
        deviceBlock = null
        sendUsage()
    }
