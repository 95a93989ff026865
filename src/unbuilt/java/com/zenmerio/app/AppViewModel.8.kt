package com.zenmerio.app

import a0.q_2
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmerio.app.data.ApiException
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.EliteServer
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.P2EliteClient
import com.zenmerio.app.data.Store
import com.zenmerio.app.p2p.P2pLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class AppViewModel(app: Application) : AndroidViewModel(app) {
    val store = Store(app)
    val client = P2EliteClient(app, store)
    private val routes = q_2()

    @Volatile private var lastReverify = 0L

    private val reported = java.util.HashMap<String, Long>()
    /** Falhas já reportadas (canal → mensagem). */
    private val reportedMsg = java.util.HashMap<String, String>()
    private val errorSent = java.util.HashMap<String, Long>()
    private val liveItemsCache = ConcurrentHashMap<String, List<MediaItem>>()
    private val infoCache = java.util.HashMap<String, ContentInfo>()
    @Volatile private var replayCache: Pair<Long, List<MediaItem>>? = null
    private val qualityWords = Regex(
        """(?i)\b(?:h\.?26[45]|hevc|avc\d?|x26[45]|4k|uhd|full\s?hd|fullhd|fhd|hdr\w*|8k|hd|ld|mp4|mkv|avi)\b"""
    )

    fun prefetchSeries(items: List<MediaItem>) {
        // só séries já conhecidas e ainda sem info em cache, no máximo 12 por vez
        val batch = items.filter {
            // Only series that have an episode count and no cached info; at most 12 per call.
            it.kind == MediaKind.SERIES && epCounts.has(it.streamId) && !infoCache.containsKey(it.streamId)
        }.take(12)
        if (batch.isEmpty()) return
        viewModelScope.launch { prefetchInfo(batch) }
    }

    fun push(r: Route) {
        routes.add(r)
    }

    fun qualityLabel(name: String): String {
        val label = qualityWords.findAll(name).joinToString(" ") { it.value }
        // "Canal HD H.265" gives "HD H.265". With no match, the full name is returned.
        return if (label.isBlank()) name else label
    }

    fun refreshConfig() {
        viewModelScope.launch {
            // Read once, so the request and the noAdult check both use the phase from when the
            // request started.
            val whileReady = phase == Phase.READY
            // deslogado: consulta a configuração sem usuário nem pacote
            val cfg = runCatching {
                EliteServer.config(
                    if (whileReady) username else null,
                    if (whileReady) client.packageId else null,
                )
            }.getOrNull()
            // The adult filter follows the server only while logged in.
            if (cfg != null && whileReady && cfg.noAdult != noAdult) {
                noAdult = cfg.noAdult
                store.putText("no_adult", if (cfg.noAdult) "1" else null)
                // tranca na hora
                if (cfg.noAdult) lockAdult()
                // catálogo muda com o filtro: refaz a listagem
                liveItemsCache.clear()
                reloadToken++
            }
            // A failed fetch keeps the current version limit, migration and notice.
            if (cfg == null) return@launch
            // servidor manda: versão mínima e migração aplicadas sem reabrir o app
            minVersionCode = cfg.minVersionCode
            if (Migration.isOldApp()) migrateTo = cfg.migrateTo
            notice = cfg.notice?.takeIf { it.id != store.getText("notice_closed") }
            if (mustUpdate && update == null) checkUpdate()
            // Stops playback while an update is required.
            if (mustUpdate) nowPlaying = null
        }
    }

    fun reload() {
        clearCaches()
    }

    @Volatile private var epgFailedAt = 0L

    private val goodSources: JSONObject = JSONObject()
    private val epCounts: JSONObject = JSONObject()
    private val resume: JSONObject = JSONObject()
    /** Qualidade escolhida por item: chave → ext. */
    private val qualityPrefs: JSONObject = JSONObject()

    fun reportPlay(
        item: MediaItem,
        live: Boolean,
        ok: Boolean,
        label: String?,
        sec: Long,
        err: String,
    ) {
        val app = getApplication<Application>()
        // canal + posição da fonte na lista do próprio canal
        val (ref, idx) =
            if (live) {
                val (base, _) = splitLive(item.streamId)
                val ch = base?.chid ?: item.streamId.substringBefore('@')
                val chIdx =
                    if (base != null) {
                        val ladder = canonicalLive(base)
                        // -1 when the label is null or not in the channel's ladder.
                        label?.let(ladder::indexOf) ?: -1
                    } else {
                        -1
                    }
                ch to chIdx
            } else {
                item.streamId to 0
            }
        // o código da falha vem dentro da msg ("... (código -2)")
        val code = Regex("código (-?\\d+)").find(err)?.groupValues?.get(1)
            // sem código: início da mensagem, ou vazio em caso de sucesso
            ?: (if (ok) "" else err.take(20))
        viewModelScope.launch {
            reportPlayOut(app, ref, item, idx, ok, code, sec, live)
        }
    }

    /**
     * Resumes only past the first minute and before 95% of the duration. With d = 3_600_000 (1 h),
     * any p from 60_001 to 3_419_999 resumes; anything else returns 0.
     */
    fun resumePosition(address: String): Long {
        val e = resume.optJSONObject(address) ?: return 0L
        val d = e.optLong("d")
        val p = e.optLong("p")
        // fim quase atingido conta como assistido: não retoma
        return if (d > 0 && p > 60_000 && p < d * 0.95) p else 0L
    }

    fun retry() {
        epgFailedAt = 0L
        reloadToken++
    }

    fun reportError(
        kind: String,
        title: String,
        msg: String,
        detail: String = "",
    ) {
        // uma por assunto a cada 10 min
        val key = "$kind|$title|${msg.take(60)}"
        val now = System.currentTimeMillis()
        // The key keeps only 60 characters of msg, so messages that differ only after that share
        // one window.
        if ((errorSent[key] ?: 0L) > now - 600_000) return
        // The time is recorded before sending, so a failed send still blocks the key for 10
        // minutes.
        errorSent[key] = now
        val app = getApplication<Application>()
        val u = if (phase == Phase.READY) username else null
        viewModelScope.launch { sendError(app, u, kind, title, msg, detail) }
    }

    fun reportFailure(channel: String, msg: String) {
        val now = System.currentTimeMillis()
        // Two gates per channel: a 10-minute window, then an identical first line is never resent
        // until rememberGoodSource clears it.
        if ((reported[channel] ?: 0L) > now - 600_000) return
        val short = msg.substringBefore('\n').take(80)
        // mesma falha do mesmo canal não é reportada de novo
        if (reportedMsg[channel] == short) return
        reported[channel] = now
        reportedMsg[channel] = short
        val code = Regex("código (-?\\d+)").find(msg)?.groupValues?.get(1) ?: ""
        viewModelScope.launch { sendFailure(channel, code, msg) }
        // Also passes through reportError, which applies its own 10-minute limit per key.
        reportError(
            if (msg.startsWith("Conectando há")) "slow" else "play",
            "$channel: ${msg.substringBefore('\n').take(120)}",
            msg,
        )
    }

    fun reverifyNow(interval: Long) {
        if (phase != Phase.READY) return
        val now = System.currentTimeMillis()
        // Set before the call, so a failing reverify still waits a full interval before the next
        // try.
        if (now - lastReverify < interval) return
        lastReverify = now
        viewModelScope.launch {
            try {
                user = client.reverify()
            } catch (e: ApiException) {
                // só os códigos que indicam que a conta mudou no servidor encerram a sessão
                if (e.code in listOf(301, 302, 303, 304, -10, -11)) {
                    P2pLog.add("API", "sessão", "conta mudou no servidor (código ${e.code}): saindo")
                    sessionLost(e.message ?: "Entre novamente.")
                }
            } catch (_: Exception) {
                // qualquer outra falha: continua logado
            }
        }
    }

    fun rememberGoodSource(item: MediaItem, url: String) {
        // A successful source clears the last message remembered under this name, so the same
        // failure can be reported again later.
        reportedMsg.remove(item.name)
        val (base, _) = splitLive(item.streamId)

        // Keeps only a URL from the channel's own address list, and writes the store only when the
        // choice changes.
        if (base != null && url in base.addresses && goodSources.optString(base.chid) != url) {
            goodSources.put(base.chid, url)
            // teto de 400 canais: descarta o mais antigo
            if (goodSources.length() > 400) goodSources.remove(goodSources.keys().next())
            store.putText("good_sources", goodSources.toString())
        }
    }

    fun rememberQuality(v: MediaItem) {
        val s = v.ext ?: return
        // A null ext returns early and keeps the previous preference.
        qualityPrefs.put(prefKey(v), s)
        store.putText("quality_prefs", qualityPrefs.toString())
    }

    // cache de 10 min; a montagem da lista roda fora da main thread
    suspend fun replayEvents(): List<MediaItem> {
        val cached = replayCache
        if (cached != null && System.currentTimeMillis() - cached.first < 600_000)
            return cached.second
        val catalog = ensureLive()
        // An empty result is not cached, so the next call tries again.
        if (catalog.isEmpty())
            return emptyList()
        val guide = ensureEpg()
        val adult = kidsMode
        val out = withContext(Dispatchers.Default) { replayOut(catalog, guide, adult) }
        replayCache = System.currentTimeMillis() to out
        return out
    }
}
