package com.zenmerio.app

import com.zenmerio.app.data.MediaItem

/** Telemetria do resultado de cada tentativa de abertura, com a fonte e o modo
 *  (live/vod). */
suspend private fun reportPlay(
    ctx: android.app.Application, chid: String, item: MediaItem,
    src: Int, ok: Boolean, code: String, ms: Long, live: Boolean
) = com.zenmerio.app.net.Telemetry.play(ctx, chid, item.name, src, ok, code, ms,
    if (live) "live" else "vod")
