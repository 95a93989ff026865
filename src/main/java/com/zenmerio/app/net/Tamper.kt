package com.zenmerio.app.net

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Tamper check at the start: a build that is not the official one is reported to telemetry, off the main thread. */
object Tamper {
    fun warmUp(activity: Activity) {
        val ctx = activity.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            if (!Integrity.isGenuine(ctx)) Telemetry.tamper(ctx, "assinatura ou pacote não oficial")
        }
    }
}
