package com.zenmerio.app.data

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import java.io.File

/**
 * The update APK kept ready between tries (so a version is downloaded once), and the install
 * through a PackageInstaller session, whose status InstallResult receives.
 */
object AutoUpdate {
    private const val PREFS = "auto_update"

    /** The APK downloaded earlier for this version, when it is still on disk; else null. */
    fun readyFile(ctx: Context, u: EliteServer.Update): File? {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getInt("ready_code", -1) != u.versionCode) return null
        return prefs.getString("ready_path", null)?.let { File(it) }?.takeIf { it.exists() }
    }

    fun markReady(ctx: Context, u: EliteServer.Update, apk: File) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt("ready_code", u.versionCode).putString("ready_path", apk.path).apply()
    }

    /**
     * Writes the APK into an installer session and commits it; InstallResult gets the status with
     * the extras "apk" (for a retry) and "silent". False when the session could not be committed.
     */
    fun sessionInstall(ctx: Context, apk: File, silent: Boolean): Boolean = try {
        val installer = ctx.packageManager.packageInstaller
        val id = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
        try {
            installer.openSession(id).use { session ->
                session.openWrite("update.apk", 0, apk.length()).use { out ->
                    apk.inputStream().use { it.copyTo(out) }
                    session.fsync(out)
                }
                val result = Intent(ctx, InstallResult::class.java).putExtra("apk", apk.path).putExtra("silent", silent)
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                session.commit(PendingIntent.getBroadcast(ctx, id, result, flags).intentSender)
            }
        } catch (e: Exception) {
            installer.abandonSession(id)
            throw e
        }
        true
    } catch (e: Exception) {
        false
    }
}
