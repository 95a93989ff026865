package com.zenmerio.app

import android.app.Application
import com.zenmerio.app.net.Telemetry
import kotlinx.coroutines.CoroutineScope

/** Claims this device and blocks it when the claim conflicts with another device. */
class DeviceClaimChecker(private val ctx: Application, private val model: AppViewModel) {
    suspend fun run(scope: CoroutineScope) {
        val resp = Telemetry.claim(ctx, model.username, false)
        // A failed claim without a conflict leaves this device usable and nothing is blocked.
        if (!resp.ok && resp.conflict) {
            // another device holds the claim — stop everything and block this one
            model.stopEverything()
            // Set only after stopping everything.
            model.deviceBlock = AppViewModel.DeviceBlock.Conflict(resp.otherDevice, resp.otherCity)
        }
    }
}
