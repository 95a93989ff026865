package com.zenmerio.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Moving users from an old app of this code base (a build under another package) to the new app,
 * com.zenmerio.app. The old app shows MigrateScreen and installs the new one; the new app asks the
 * old one for its saved login (u, p, d) on first start.
 */
object Migration {
    const val NEW_APP = "com.zenmerio.app"

    /** The action of the old app's screen that answers with its saved login. */
    private const val PULL_LOGIN = "$NEW_APP.PULL_LOGIN"

    /** This build is an old app when its package is not the new app's. */
    fun isOldApp(): Boolean = BuildConfig.APPLICATION_ID != NEW_APP

    /** The intent for an installed old app's login screen, or null when no other app answers it. */
    fun pullIntent(activity: Activity): Intent? {
        val intent = Intent(PULL_LOGIN)
        val found = activity.packageManager.queryIntentActivities(intent, 0)
            .firstOrNull { it.activityInfo.packageName != activity.packageName } ?: return null
        return intent.setClassName(found.activityInfo.packageName, found.activityInfo.name)
    }

    fun installed(ctx: Context, pkg: String): Boolean = try {
        ctx.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Asks the system to uninstall this (old) app. */
    fun removeOld(ctx: Context) {
        ctx.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:${ctx.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
