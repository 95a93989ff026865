package com.zenmerio.app

import android.app.Application

// Claim do device no servidor: se outro device já possui esta chave, para
// tudo e trava a reprodução com o conflito.
suspend fun com.zenmerio.app.AppViewModel.claimDevice(app: Application) {
    val r = com.zenmerio.app.net.Telemetry.claim(app, username, force = false)
    if (!r.ok && r.conflict) {
        stopEverything()
        deviceBlock = AppViewModel.DeviceBlock.Conflict(r.otherDevice, r.otherCity)
    }
}
