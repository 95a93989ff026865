/*
 * Gathers device and network facts into JSON bodies and sends them to a fixed API for login
 * claims, tamper and error reports, heartbeats and play results. Most endpoints start from base(),
 * which calls deviceId(), kind() and net() and adds build, install and signing data, while play()
 * builds its own smaller body. Every request goes through one lazily built OkHttp client on the IO
 * dispatcher. Send failures are swallowed, so claim() falls back to ok, ping() to not kicked,
 * regionBest() to null, and the plain posts report nothing.
 */
package com.zenmerio.app.net

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import com.zenmerio.app.p2p.P2pLog
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Telemetria do app: estado do aparelho e da rede, erros, plays e heartbeat.
 */
object Telemetry {
    private const val BASE = "https://api.example"
    private val jsonType = "application/json".toMediaType()

    /**
     * Built from SecureDns.client with newBuilder, so it keeps that client's setup but caps each
     * whole call at 10 seconds.
     */
    private val http: OkHttpClient by lazy {
        SecureDns.client.newBuilder()
            .callTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    @SuppressLint("HardwareIds")
    fun deviceId(ctx: Context): String {
        // Once stored, the id is returned unchanged on every later call, even if ANDROID_ID
        // changes.
        val p = ctx.getSharedPreferences("zenmerio_device", Context.MODE_PRIVATE)
        p.getString("id", null)?.let { return it }
        // runCatching turns a failing lookup into null, which then falls through to a random UUID.
        val hw = runCatching {
            Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull()
        // ANDROID_ID só vale se for hex de 8 a 40 dígitos e não o valor fixo que
        // vários aparelhos compartilham; senão usa um UUID aleatório persistido.
        val head = hw?.lowercase()?.takeIf {
            // matches() requires the whole lowercased string to fit, so any other character or a
            // length outside 8 to 40 rejects it; a 16-digit hex id passes.
            Pattern.compile("[0-9a-f]{8,40}").matcher(it).matches() && it != "9774d56d682e549c"
        }
        val id = head ?: UUID.randomUUID().toString()
        p.edit().putString("id", id).apply()
        return id
    }

    private fun kind(ctx: Context): String {
        // Checked before the UI mode, so an Amazon model starting with "AF" reports firetv even
        // though it is also a television.
        if (Build.MANUFACTURER.equals("Amazon", true) && Build.MODEL.startsWith("AF")) return "firetv"
        val ui = ctx.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        if (ui?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) return "androidtv"
        val w = ctx.resources.configuration.smallestScreenWidthDp
        // smallestScreenWidthDp does not change with rotation: 600 or more gives tablet, 411 gives
        // celular.
        return if (w >= 600) "tablet" else "celular"
    }

    /**
     * A missing active network yields "offline", while any exception yields "?".
     */
    private fun net(ctx: Context): String = runCatching {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val c = cm.getNetworkCapabilities(cm.activeNetwork) ?: return@runCatching "offline"
        // When several transports are present, ethernet wins over Wi‑Fi and Wi‑Fi over cellular.
        when {
            c.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "cabo"
            c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            c.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "dados móveis"
            else -> "outra"
        }
    }.getOrDefault("?")

    /**
     * Rebuilt on each call, so kind and net reflect the moment of sending; a null user is sent as
     * an empty string.
     */
    private fun base(ctx: Context, user: String?) = JSONObject().apply {
        put("id", deviceId(ctx))
        put("user", user ?: "")
        put("pkg", ctx.packageName)
        // Version name and code are fixed here rather than read from the package; play() sends the
        // same version string.
        put("ver", "0.9.41")
        put("code", 60)
        put("kind", kind(ctx))
        put("model", Build.MODEL)
        put("brand", Build.MANUFACTURER)
        put("android", Build.VERSION.RELEASE)
        put("net", net(ctx))
        put("domain", Mirrors.preferred)
        // A failing or null installer lookup is sent as an empty string.
        put("installer", runCatching {
            ctx.packageManager.getInstallerPackageName(ctx.packageName)
        }.getOrNull() ?: "")
        put("cert", Integrity.certHex(ctx))
    }

    /**
     * Any failure is discarded and the response is closed unread, so the caller cannot tell
     * whether the server accepted the body.
     */
    private suspend fun post(path: String, body: JSONObject) {
        runCatching {
            withContext(Dispatchers.IO) {
                val req = Request.Builder().url("$BASE$path")
                    .post(body.toString().toRequestBody(jsonType)).build()
                http.newCall(req).execute().close()
            }
        }
    }

    /**
     * Gives null on a network error, a non-2xx status, or a missing or unparsable body, since
     * JSONObject("") throws; cancellation is rethrown.
     */
    private suspend fun postJson(path: String, body: JSONObject): JSONObject? =
        runCatching {
            withContext(Dispatchers.IO) {
                val req = Request.Builder().url("$BASE$path")
                    .post(body.toString().toRequestBody(jsonType)).build()
                http.newCall(req).execute().use { r ->
                    if (r.isSuccessful) JSONObject(r.body?.string() ?: "") else null
                }
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()

    data class Claim(val ok: Boolean, val conflict: Boolean, val otherDevice: String, val otherCity: String)

    /**
     * Registra este aparelho para o login. Sem resposta do servidor devolve
     * ok=true sem conflito.
     */
    suspend fun claim(ctx: Context, user: String?, force: Boolean): Claim {
        // force is added on top of the shared base body.
        val resp = postJson("/v1/claim", base(ctx, user).put("force", force))
            ?: return Claim(ok = true, conflict = false, otherDevice = "", otherCity = "")
        // Both fields of the other device are empty strings when "other" is absent.
        val o = resp.optJSONObject("other")
        return Claim(
            ok = resp.optBoolean("ok", true),
            conflict = resp.optBoolean("conflict"),
            otherDevice = o?.optString("device") ?: "",
            otherCity = o?.optString("city") ?: "",
        )
    }

    suspend fun tamper(ctx: Context, reason: String) =
        post("/v1/tamper", base(ctx, null).put("reason", reason))

    /** Bug report: dados do aparelho + login + tipo + textos + log do app. */
    suspend fun error(
        ctx: Context,
        user: String?,
        kind: String,
        title: String,
        msg: String = "",
        detail: String = "",
    ) {
        // put() overwrites base's "kind" with the report type, so the device kind is sent again as
        // devkind.
        val b = base(ctx, user).apply {
            put("kind", kind)
            put("devkind", Telemetry.kind(ctx))
            // Texts are cut to 200, 500 and 6000 characters; the log keeps its last 12,000
            // characters, so the newest entries survive.
            put("title", title.take(200))
            put("msg", msg.take(500))
            put("detail", detail.take(6000))
            put("log", P2pLog.text().takeLast(12_000))
        }
        post("/v1/error", b)
    }

    /** Heartbeat. true quando o servidor responde kicked=true. */
    suspend fun ping(
        ctx: Context,
        user: String,
        state: String,
        exp: String? = null,
    ): Boolean {
        // A null exp is sent as an empty string; no response or a missing field counts as not
        // kicked.
        val resp = postJson("/v1/ping", base(ctx, user).put("state", state).put("exp", exp ?: ""))
        return resp?.optBoolean("kicked") ?: false
    }

    /** Mapa "best" lido de /v1/best; null em falha ou sem o campo. */
    suspend fun regionBest(): Map<String, Int>? =
        runCatching {
            withContext(Dispatchers.IO) {
                val req = Request.Builder().url("$BASE/v1/best").build()
                // The status code is not checked, and each key of "best" maps to optInt, which
                // gives 0 for a non-numeric value.
                http.newCall(req).execute().use { r ->
                    JSONObject(r.body?.string() ?: "").optJSONObject("best")?.let { best ->
                        best.keys().asSequence().associateWith { best.optInt(it) }
                    }
                }
            }
        }.getOrNull()

    /** Tempo e resultado de um play. */
    suspend fun play(ctx: Context, channelId: String, channelName: String, src: Int,
             ok: Boolean, code: String, ms: Long, kind: String) =
        post("/v1/play", JSONObject().apply {
            // Only the device id is taken from the device, so this body has no model, network or
            // login fields.
            put("id", deviceId(ctx))
            put("chid", channelId)
            put("name", channelName)
            put("src", src)
            put("ok", ok)
            put("code", code)
            put("ms", ms)
            put("kind", kind)
            put("ver", "0.9.41")
        })
}
