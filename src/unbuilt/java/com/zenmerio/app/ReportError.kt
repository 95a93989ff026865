/*
 * Passes an error's user, kind, title, message and detail to Telemetry.error.
 */
package com.zenmerio.app

suspend fun reportError(ctx: android.app.Application, user: String, kind: String, title: String, msg: String, detail: String) {
        com.zenmerio.app.net.Telemetry.error(ctx, user, kind, title, msg, detail)
}
