/*
 * Drives the view model's update state: progress goes from 0 to null on success or failure, and
 * update is cleared only if install returns without throwing.
 */
package com.zenmerio.app

import android.content.Context
import com.zenmerio.app.data.EliteServer
import java.io.File

/** Downloads the update with progress, remembers whats-new + attempt, then installs. */
class UpdateInstaller(
    private val model: AppViewModel, private val srv: EliteServer,
    private val context: Context, private val update: EliteServer.Update,
) {
    suspend fun run() {
        model.updateProgress = 0f
        try {
            // The callback writes each reported progress value straight into updateProgress.
            val apk: File = srv.download(context, update) { p -> model.updateProgress = p }
            model.updateProgress = null
            model.store.putText("whats_new", "${update.versionCode}|${update.versionName}|${update.notes}")
            // Written before install, so the attempted version code stays stored even if install
            // throws.
            model.store.putText("update_attempt", update.versionCode.toString())
            srv.install(context, apk)
            model.update = null
        } catch (e: Exception) { model.updateProgress = null; model.updateMsg = "Não foi possível baixar a atualização: ${e.message}" }
    }
}
