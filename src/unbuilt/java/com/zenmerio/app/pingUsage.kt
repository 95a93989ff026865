package com.zenmerio.app

import android.app.Application
import com.zenmerio.app.net.Telemetry

// heartbeat verso il backend. Se il server segnala il blocco di questo dispositivo
// (app pronta e non ancora bloccata), lo blocca.
internal suspend fun AppViewModel.pingUsage(app: Application, user: String, state: String, exp: String) {
    val ok = Telemetry.ping(app, user, state, exp)
    // This blocks only when the app is READY and not yet blocked, so repeated pings don't block
    // again.
    if (ok && phase == Phase.READY && deviceBlock == null) blockThisDevice()
}
