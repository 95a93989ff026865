package com.zenmerio.app.net

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/**
 * Is the running app the official build? Its package name must be the official one and its signing
 * certificate's SHA-256 must equal the official release certificate's digest. That digest is not in
 * this source and no build here supplies it, so a missing certificate or digest is never genuine.
 */
object Integrity {
    private const val OFFICIAL_PACKAGE = "com.zenmerio.app"

    /** SHA-256 (hex) of the official release certificate; not held by this source. */
    private val OFFICIAL_CERT_SHA256: String? = null

    fun isGenuine(ctx: Context): Boolean {
        val official = OFFICIAL_CERT_SHA256 ?: return false
        val cert = certHex(ctx)
        return ctx.packageName == OFFICIAL_PACKAGE && cert.isNotEmpty() && cert.equals(official, ignoreCase = true)
    }

    /** SHA-256 of the first signing certificate, lower-case hex, or "" when there is none. */
    @Suppress("DEPRECATION")
    fun certHex(ctx: Context): String = try {
        val pm = ctx.packageManager
        val sig = if (Build.VERSION.SDK_INT >= 28) {
            pm.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners?.firstOrNull()
        } else {
            pm.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()
        }
        sig?.let { s -> MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) } } ?: ""
    } catch (e: Exception) {
        ""
    }
}
