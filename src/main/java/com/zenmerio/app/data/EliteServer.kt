package com.zenmerio.app.data

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.zenmerio.app.net.Mirrors
import com.zenmerio.app.net.SecureDns
import com.zenmerio.app.net.Telemetry
import com.zenmerio.app.p2p.Playback
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Cliente do servidor do app: pareamento por QR (newPairing/poll), config remota (config),
 * auto-update (checkUpdate/download/install) e relatórios de diagnóstico (report).
 */
object EliteServer {
    private const val BASE = "https://server.example"

    private val http = OkHttpClient.Builder()
        .dns(SecureDns)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(Mirrors.interceptor)
        .build()

    data class Pairing(val code: String, val secret: String, val url: String, val expiresInSec: Int)
    data class Update(val versionCode: Int, val versionName: String, val notes: String, val url: String)
    /** Aviso do servidor: text em branco = sem aviso. dialog quando mode == "dialog", warning quando level == "warning". */
    data class Notice(val id: String, val text: String, val dialog: Boolean, val warning: Boolean)
    /** Resposta de /v1/config. */
    data class AppConfig(
        val notice: Notice?,
        val minVersionCode: Int,
        /** URL para onde migrar; null quando vazia. */
        val migrateTo: String? = null,
        val noAdult: Boolean = false,
        /** URL do build que deve estar ativo; null quando vazia. */
        val autoUpdate: String? = null,
    )

    /** Config remota (/v1/config) para o usuário e o serviço informados. */
    suspend fun config(user: String? = null, svc: String? = null): AppConfig {
        val url = "$BASE/v1/config?pkg=com.zenmerio.app&user=${Uri.encode(user ?: "")}" +
            (svc?.let { "&svc=${Uri.encode(it)}" } ?: "")
        val j = call(Request.Builder().url(url).build())
        val n = j.optJSONObject("notice")
        return AppConfig(
            notice = n?.let { Notice(it.optString("id"), it.optString("text"),
                it.optString("mode") == "dialog", it.optString("level") == "warning") }
                ?.takeIf { it.text.isNotBlank() },
            minVersionCode = j.optInt("minVersionCode", 0),
            migrateTo = j.optString("migrateTo").takeIf { it.isNotBlank() },
            noAdult = j.optBoolean("noAdult", false),
            autoUpdate = j.optString("autoUpdate").takeIf { it.isNotBlank() },
        )
    }

    private suspend fun call(req: Request): JSONObject = withContext(Dispatchers.IO) {
        http.newCall(req).execute().use { JSONObject(it.body?.string() ?: "{}") }
    }

    /** Checa update no endpoint por-pacote do servidor; só devolve versão maior que a atual. */
    suspend fun checkUpdate(beta: Boolean = false, manual: Boolean = false): Update? {
        val ch = (if (beta) "&channel=beta" else "") + (if (manual) "&manual=1" else "&auto=1")
        // manda o device-id (vazio sem contexto do app).
        val id = (Playback.appContext?.let { Telemetry.deviceId(it) }) ?: ""
        val j = call(Request.Builder().url("$BASE/v1/update?pkg=com.zenmerio.app$ch&id=$id").build())
        return Update(
            versionCode = j.optInt("versionCode"), versionName = j.optString("versionName"),
            notes = j.optString("notes"), url = j.optString("url"),
        ).takeIf { it.versionCode > 94 && it.url.startsWith("https://") }
    }

    /** Baixa o APK para cache (limpando os anteriores), reportando progresso 0..1; devolve o arquivo. */
    suspend fun download(ctx: Context, u: Update, onProgress: (Float) -> Unit): File =
        withContext(Dispatchers.IO) {
            val dir = File(ctx.cacheDir, "updates").apply { mkdirs(); listFiles()?.forEach { it.delete() } }
            val file = File(dir, "zenmerio-${u.versionName.ifBlank { u.versionCode.toString() }}.apk")
            val req = Request.Builder().url(u.url).build()
            http.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) error("Falha no download (HTTP ${resp.code})")
                val body = resp.body ?: error("Download vazio")
                val total = body.contentLength().toFloat()
                body.byteStream().use { inp ->
                    file.outputStream().use { out ->
                        val buf = ByteArray(64 * 1024); var read: Long = 0
                        while (true) {
                            val n = inp.read(buf); if (n < 0) break
                            out.write(buf, 0, n); read += n
                            if (total > 0) onProgress(read / total)
                        }
                    }
                }
            }
            file
        }

    /** O app pode pedir instalação de pacotes? (sempre sim antes do Android 8). */
    fun canInstall(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()

    /** Abre a tela do sistema para liberar a instalação de fontes desconhecidas. */
    fun openInstallPermission(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runCatching {
                context.startActivity(
                    Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:${context.packageName}"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }
    }

    /** Dispara o instalador do sistema para o APK baixado (via FileProvider). */
    fun install(ctx: Context, apk: File) {
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.files", apk)
        ctx.startActivity(Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        })
    }

    /** Última versão publicada de um pacote qualquer, sem exigir versão maior que a instalada. */
    suspend fun latestFor(pkg: String): Update? {
        val j = call(Request.Builder().url("$BASE/v1/update?pkg=$pkg").build())
        return Update(versionCode = j.optInt("versionCode"), versionName = j.optString("versionName"),
            notes = j.optString("notes"), url = j.optString("url"))
            .takeIf { it.versionCode > 0 && it.url.startsWith("https://") }
    }

    /** Pede um pareamento (código curto + segredo + URL do QR). */
    suspend fun newPairing(): Pairing {
        val j = call(
            Request.Builder()
                .url("$BASE/v1/pair/new")
                .method("POST", "{}".toRequestBody(null))
                .build()
        )
        return Pairing(
            code = j.getString("code"),
            secret = j.getString("secret"),
            url = j.getString("url"),
            expiresInSec = j.optInt("expiresIn", 600),
        )
    }

    /** Reporta um resultado de diagnóstico ao servidor. Falhas são ignoradas. */
    suspend fun report(channel: String, code: String, msg: String) {
        runCatching {
            val body = JSONObject().put("channel", channel).put("code", code).put("msg", msg)
                .put("pkg", "com.zenmerio.app").put("ver", "0.9.75")
                .toString()
            withContext(Dispatchers.IO) {
                http.newCall(Request.Builder().url("$BASE/v1/report").method("POST", body.toRequestBody(null)).build()).execute().close()
            }
        }
    }

    /** Consulta o pareamento; devolve (usuário, senha) quando concluído, null se ainda aguardando, erro se expirou. */
    suspend fun poll(p: Pairing): Pair<String, String>? {
        val j = call(Request.Builder().url("$BASE/v1/pair/poll?code=${p.code}&secret=${p.secret}").build())
        return when (j.optString("status")) {
            "done" -> Pair(j.optString("username"), j.optString("password"))
            "waiting" -> null
            else -> error("expired")
        }
    }

    /** Gera o QR (ZXing) a partir do texto. */
    fun qrBitmap(text: String, size: Int = 512): Bitmap {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        val px = IntArray(size * size) { i -> if (m[i % size, i / size]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt() }
        return Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888)
    }
}
