package com.zenmerio.app

import android.app.Application
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.net.Telemetry

// ============ SENTINELLA — il player riferisce l'esito della riproduzione ============
internal suspend fun sendPlayReport(
    app: Application, chid: String, item: MediaItem, src: Int,
    ok: Boolean, code: String, ms: Long, live: Boolean
) = Telemetry.play(app, chid, item.name, src, ok, code, ms, if (live) "live" else "vod")
