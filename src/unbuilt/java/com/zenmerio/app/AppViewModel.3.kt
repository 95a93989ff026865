package com.zenmerio.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.widget.Toast
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import com.zenmerio.app.data.ApiException
import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.P2EliteClient
import com.zenmerio.app.data.Store
import com.zenmerio.app.data.VodGroup
import com.zenmerio.app.p2p.P2pLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

class AppViewModel(app: Application) : AndroidViewModel(app) {

    internal val store = Store(app)
    internal val client = P2EliteClient(store)

    private var lastErrorToast = 0L

    private val hiddenCats = mutableStateListOf<String>()

    // ---------- TV ao vivo ----------
    private var live: List<LiveChannel>? = null
    private var liveById: Map<String, LiveChannel> = emptyMap()
    /** Canais pela chave de agregacao do NOME — o mesmo canal em varias fontes vira UMA chave. */
    private var liveByKey: Map<String, List<LiveChannel>> = emptyMap()

    /** Serializa o carregamento da lista de canais ao vivo. */
    private val loadLock = Mutex()

    private val resume: JSONObject = JSONObject()
    private val continueItems = mutableStateListOf<MediaItem>()

    private val rxUhd = Regex("UHD|4K|2160")
    private val rxFhd = Regex("FHD|1080")
    private val rxHd = Regex("720|HD")
    private val rxSd = Regex("SD|480")
    private val rxAlt = Regex("\\+2|\\+1|\\s2")

    private val rankCache = ConcurrentHashMap<String, Int>(1024, 0.75f, 1)

    // ---------- Favoritos + recentes ----------
    private val favKey get() = "fav.$username"
    private val recentKey get() = "recent.$username"

    /** Carrega os canais uma unica vez; em falha reporta o erro e devolve lista vazia sem guardar. */
    internal suspend fun ensureLive(): List<LiveChannel> {
        loadLock.withLock {
            live?.let { return it }
            // A failed or empty load is not stored in live, so the next call tries the server
            // again.
            val list = runCatching { client.liveChannels() }
                .onFailure { onError(it) }
                .getOrDefault(emptyList())
            if (list.isEmpty()) return list
            // Grouping and sorting run off the caller's thread. Each key's list is ordered best
            // quality first.
            withContext(Dispatchers.Default) {
                liveByKey = list.groupBy { aggregationKey(it.name) }
                    .mapValues { (_, channels) -> channels.sortedBy { qualityRank(it.name) } }
            }
            liveById = list.associateBy { it.chid }
            live = list
            return list
        }
    }

    /** Separa os grupos de series dos demais; sem series, todos os grupos valem para filmes. */
    private fun groupsFor(list: List<VodGroup>, kind: MediaKind): List<VodGroup> {
        val series = list.filter { it.id == "4000" || SERIES_GROUP.containsMatchIn(it.name) }
        val others = list - series.toSet()
        return when (kind) {
            MediaKind.SERIES -> series
            else -> others.ifEmpty { list }
        }
    }

    internal fun hideKey(kind: MediaKind, id: String) = "${kind.name}:$id"

    private fun isAdultLive(item: MediaItem): Boolean {
        val channel = splitLive(item.streamId).first ?: return false
        return channel.level >= 18 || channel.tags.any { client.isAdultCategory(it.first) }
    }

    /** Heuristica de aparelho fraco: flag do sistema, pouca memoria por app, SoC Rockchip antigo ou pouca RAM total. */
    private fun isLowRamDevice(context: Context): Boolean = runCatching {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (manager.isLowRamDevice) return true
        val memoryClass = manager.memoryClass
        // A memory class of 0 is outside the range and does not count as low RAM.
        if (memoryClass in 1..128) return true
        val board = "${Build.HARDWARE} ${Build.BOARD} ${Build.DEVICE}".lowercase(Locale.ROOT)
        if (Pattern.compile("rk30board|rk322|rk312|rk3066|rk3188").matcher(board).find()) return true
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        // The limit is 2400 MiB of total RAM. A reported total of 0 is ignored.
        info.totalMem in 1L..2516582400L
    }.getOrDefault(false)

    private fun resumeEntry(key: String): Pair<String, JSONObject>? =
        resume.optJSONObject(key)?.let { key to it }

    private fun matchesLastWatched(item: MediaItem, entry: Pair<String, JSONObject>) =
        entry.second.optJSONObject("item")?.optString("streamId") == item.streamId

    /** Credenciais deixadas pelo aplicativo antigo, se houver. */
    private fun legacyLogin(): Pair<String, String>? = runCatching {
        // Setting "off" turns off importing the old credentials.
        if (store.getText("legacy_login") == "off") return null
        val prefs = getApplication<Application>().getSharedPreferences("bsprefer", Context.MODE_PRIVATE)
        val user = prefs.getString("USERNAME", "")?.trim() ?: ""
        val pass = prefs.getString("PASSWORD", "") ?: ""
        if (user.isNotBlank() && pass.isNotEmpty()) user to pass else null
    }.getOrNull()

    /**
     * Including kids mode and the hidden-category set gives a new key whenever either filter
     * changes.
     */
    private fun liveKey(key: String): String = "$key|$kidsMode|${hiddenCats.toSet().hashCode()}"

    private fun maxQualityRank(): Int? = when (maxQuality) {
        "FHD" -> 1
        "HD" -> 2
        "SD" -> 3
        else -> null
    }

    private fun onError(e: Throwable) {
        // Coroutine cancellation uses this exception type, so a cancelled request is not shown as
        // an error.
        if (e is CancellationException) return
        val code = (e as? ApiException)?.code
        P2pLog.add("API ${client.apiVersion}", "erro" + (code?.let { " $it" } ?: ""), e.message)
        // These codes end the session instead of showing an error toast or sending a report.
        if (code in listOf(302, 303, 304, -10, -11)) {
            sessionLost(e.message ?: "Entre novamente.")
            return
        }
        // Code -2 is not reported, but it can still show the toast below.
        if (code != -2) {
            reportError(
                "api",
                "API ${client.apiVersion}: ${e.message ?: e.javaClass.simpleName}".take(200),
                "código ${code ?: "-"}"
            )
        }
        // No maximo um aviso de erro a cada 30 s
        val now = SystemClock.elapsedRealtime()
        // Elapsed realtime is monotonic, so changing the wall clock does not reset the 30 s limit.
        if (now - lastErrorToast < 30_000L) return
        lastErrorToast = now
        SafeToast.show(getApplication<Application>(), e.message ?: "Falha de conexão com o servidor.", Toast.LENGTH_LONG)
    }

    private fun prefKey(item: MediaItem): String =
        aggregationKey(splitLive(item.streamId).first?.name ?: item.name)

    /** Menor valor = melhor: faixa de resolucao * 2, +1 para variantes alternativas. */
    internal fun qualityRank(ext: String): Int = rankCache.getOrPut(ext) {
        val s = ext.uppercase(Locale.ROOT)
        val tier = when {
            rxUhd.containsMatchIn(s) -> 0
            rxFhd.containsMatchIn(s) -> 1
            // UHD and FHD are tested first because both contain "HD". A name with no marker at all
            // also lands in tier 2, so only an SD or 480 marker without HD ranks lowest.
            rxHd.containsMatchIn(s) || !rxSd.containsMatchIn(s) -> 2
            else -> 3
        }
        // Lower is better. For example, "fhd +1" uppercases to "FHD +1": tier 1, plus 1 for the
        // "+1" variant, so rank 3.
        tier * 2 + (if (rxAlt.containsMatchIn(s)) 1 else 0)
    }

    private fun rebuildContinue() {
        val byId = LinkedHashMap<String, MediaItem>()
        // Newest first; an entry without "ts" counts as 0 and sorts last.
        val entries = resume.keys().asSequence()
            .mapNotNull { resume.optJSONObject(it) }
            .filter { it.has("item") }
            .sortedByDescending { it.optLong("ts") }
        for (entry in entries) {
            val itemJson = entry.optJSONObject("item") ?: continue
            val item = MediaItem.fromJson(itemJson) ?: continue
            // For repeated ids, only the most recent entry is kept.
            if (!byId.containsKey(item.id)) byId[item.id] = item
        }
        continueItems.clear()
        continueItems.addAll(byId.values.take(20))
    }
}
