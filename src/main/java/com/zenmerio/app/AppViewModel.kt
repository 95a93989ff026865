package com.zenmerio.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmerio.app.data.ApiException
import com.zenmerio.app.data.Brand
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.EliteServer
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.P2EliteClient
import com.zenmerio.app.data.P2EliteClientKt.PAGE_SIZE
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.data.SourceInfo
import com.zenmerio.app.data.Store
import com.zenmerio.app.data.StreamCategory
import com.zenmerio.app.data.UserInfo
import com.zenmerio.app.data.VodGroup
import com.zenmerio.app.data.contemBusca
import com.zenmerio.app.net.Integrity
import com.zenmerio.app.net.Mirrors
import com.zenmerio.app.net.SecureDns
import com.zenmerio.app.net.Telemetry
import com.zenmerio.app.p2p.P2pLog
import com.zenmerio.app.p2p.Playback
import com.zenmerio.app.p2p.TvBusEngine
import com.zenmerio.app.p2p.TvCarEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

class AppViewModel(app: Application) : AndroidViewModel(app) {
    val store = Store(app)
    val client = P2EliteClient(store.deviceId())

    var phase by mutableStateOf(Phase.LOGGED_OUT)
    var loginError by mutableStateOf<String?>(null)
    // Usuário logado
    var user by mutableStateOf<UserInfo?>(null)

    var username by mutableStateOf("")

    var tab by mutableStateOf(Tab.HOME)

    val routes = mutableStateListOf<Route>()

    // Reprodução em curso (null = player fechado)
    var nowPlaying by mutableStateOf<PlayRequest?>(null)
    val favorites = mutableStateListOf<MediaItem>()

    // Últimos reproduzidos
    val recents = mutableStateListOf<MediaItem>()

    var reloadToken by mutableIntStateOf(0)

    var update by mutableStateOf<EliteServer.Update?>(null)
    var updateProgress by mutableStateOf<Float?>(null)
    var updateMsg by mutableStateOf<String?>(null)
    var updateRetry by mutableStateOf(false)

    /**
     * Only the exact text "1" turns beta updates on; a missing key means off.
     */
    var betaUpdates by mutableStateOf("beta_updates".let { store.getText(it) } == "1")
    var updateAvailable by mutableStateOf<EliteServer.Update?>(null)

    var migrateTo by mutableStateOf<String?>(null)
    var migrateLater by mutableStateOf(false)
    var migrateProgress by mutableStateOf<Float?>(null)
    var migrateMsg by mutableStateOf<String?>(null)
    var helperProgress by mutableStateOf<Float?>(null)
    var askRemoveOld by mutableStateOf(false)
    // após atualizar, mostra as novidades da versão
    var whatsNew by mutableStateOf<String?>(
        store.getText("whats_new")?.let { raw ->
            val p = raw.split("|", limit = 3)
            // só exibe se as novidades são desta versão atual
            val v = 94
            // The stored text is "code|version|notes". limit = 3 keeps any later '|' inside the
            // notes, so "94|x|a|b" gives notes "a|b".
            if (p.size == 3 && p[0].toIntOrNull() == v) {
                val ver = p[1]
                // Blank notes still show the banner, with a generic text.
                val notes = p[2].ifBlank { "Melhorias e correções." }
                "Versão $ver\n\n$notes"
            } else null
        }
    )

    init {
        // tentativa de atualização já alcançada por esta versão: limpa
        val attempt = store.getText("update_attempt")?.toIntOrNull() ?: Int.MAX_VALUE
        if (attempt <= 94) store.putText("update_attempt", null)
    }

    var expiryWarning by mutableStateOf<String?>(null)

    var notice by mutableStateOf<EliteServer.Notice?>(null)
    var minVersionCode by mutableIntStateOf(0)

    var deviceBlock by mutableStateOf<DeviceBlock?>(null)
    var deviceBusy by mutableStateOf(false)
    private val reported = HashMap<String, Long>()
    /** Falhas já reportadas (canal → mensagem). */
    private val reportedMsg = HashMap<String, String>()

    // desligar em (epoch ms)
    var sleepAt by mutableStateOf<Long?>(null)
        /**
         * Only this class can set or clear the timer; the maintenance loop resets it to null once
         * it fires.
         */
        private set
    var lastInput by mutableStateOf(System.currentTimeMillis())
    // impulso de volume global
    var volumeBoost by mutableIntStateOf(store.getText("vol_boost")?.toIntOrNull() ?: 0)
    // relatório do último crash
    var lastCrash by mutableStateOf(EliteApp.takeLastCrash(app))
    private val errorSent = HashMap<String, Long>()

    private var groups: List<VodGroup>? = null
    private var live: List<LiveChannel>? = null
    /** Serializa o carregamento da lista de canais ao vivo. */
    private val loadLock = Mutex()
    private var epg: Map<String, List<EpgEntry>>? = null
    @Volatile private var epgLoadedAt = 0L
    @Volatile private var epgFailedAt = 0L
    @Volatile private var epgRefreshing = false
    private var liveById: Map<String, LiveChannel> = emptyMap()
    /** Canais pela chave de agregacao do NOME — o mesmo canal em varias fontes vira UMA chave. */
    private var liveByKey: Map<String, List<LiveChannel>> = emptyMap()
    /**
     * Concurrent map because group views may be filled from more than one coroutine.
     */
    val liveItemsCache = ConcurrentHashMap<String, List<MediaItem>>() // views por grupo (memoização)
    private var brandsCache: List<Brand>? = null
    // Time the events were computed, and the events themselves.
    @Volatile private var eventsCache: Pair<Long, List<LiveEvent>>? = null
    @Volatile private var replayCache: Pair<Long, List<LiveEvent>>? = null
    @Volatile private var lastLiveReload = 0L
    @Volatile private var lastReverify = 0L
    private var lastLive: MediaItem? = null
    private var lastErrorToast = 0L
    var autoQualityMsg: String? = null
    private val itemsCache = HashMap<String, List<MediaItem>>()   // "<kind>|<tag>|all" -> merged pages
    private val infoCache = HashMap<String, ContentInfo>()
    // categorias ocultas, iniciadas do cache salvo
    val hiddenCats = mutableStateListOf<String>().apply { addAll(store.getHiddenCategories()) }
    // "Vistos recentemente" na Home: liga/desliga
    var showRecents by mutableStateOf(store.getShowRecents())
    // menu lateral: preferência salva, ou o padrão do build
    var sideMenu by mutableStateOf(store.getText("side_menu")?.let { it == "1" } ?: BuildConfig.SIDE_MENU_DEFAULT)

    var showFavRow by mutableStateOf(store.getShowFavRow())

    var infoBand by mutableStateOf(store.getText("info_band") == "1")

    // linha de hoje (padrão ligado)
    var showTodayRow by mutableStateOf(store.getText("show_today") != "0")

    var liteMode by mutableStateOf(store.getText("lite_mode") == "1")
    var hevcBad by mutableStateOf(store.getText("hevc_bad") == "1")
    private val HEAVY = Regex("H\\.?265|HEVC|\\b4K\\b|UHD|2160", RegexOption.IGNORE_CASE)

    /**
     * Starts false on every launch; it is not read from the store.
     */
    var suggestLite by mutableStateOf(false)
    // cadeado do modo adulto: começa trancado

    var adultUnlocked by mutableStateOf(false)
    // este aparelho nunca mostra conteúdo adulto
    // Parental switch: adult categories stay hidden from category lists.
    var noAdult by mutableStateOf(store.getText("no_adult") == "1")

    // retomada de VOD
    private val resume = runCatching {
        // Malformed saved JSON falls back to an empty object instead of failing the constructor.
        // The same applies to the other stored JSON blobs below.
        JSONObject(store.getResumeJson() ?: "{}")
    }.getOrElse { JSONObject() }

    val continueItems = mutableStateListOf<MediaItem>()

    // contagem de episódios por série
    val epCounts = runCatching {
        JSONObject(store.getText("ep_counts") ?: "{}")
    }.getOrElse { JSONObject() }

    var infoVersion by mutableIntStateOf(0)

    // heurísticas de canal esportivo e de títulos de evento
    val sportsChannel = Regex("(?i)esporte|sport|futebol|premiere|combate|ufc|espn|dazn|\\bge\\b|tnt sports|caz[e\u00e9]|nba|f[o\u00f3]rmula|band ?sports|xsports|golf|t[e\u00ea]nis")
    val eventTitle = Regex("(?i)\\s(x|vs\\.?|versus)\\s|ao vivo|brasileir|libertadores|sul-?americana|copa|champions|liga|campeonato|paulist|carioca|mineiro|ga[u\u00fa]cho|s[\u00e9e]rie [abc]\\b|final|semifinal|nba|nfl|ufc|f[o\u00f3]rmula|f1\\b|motogp|grande pr[e\u00ea]mio|gp |t[e\u00ea]nis|v[o\u00f4]lei|basquete|luta")
    val eventNoise = Regex("(?i)reprise|melhores momentos|compacto|resumo|programa|debate|mesa redonda|esporte espetacular|globo esporte|jornal|bate-?papo|bastidores|gols da rodada")

    /** Qualidade escolhida por item: chave → ext. */
    private val qualityPrefs = runCatching {
        JSONObject(store.getText("quality_prefs") ?: "{}")
    }.getOrElse { JSONObject() }
    var maxQuality by mutableStateOf(store.getText("max_quality") ?: "auto")
    var speedSuggestion by mutableStateOf<String?>(null)
    var previousLive by mutableStateOf<MediaItem?>(null)

    // lembretes salvos, ordenados pelo início
    val reminders = mutableStateListOf<Reminder>().apply {
        runCatching {
            // A parse failure leaves the list empty. Entries that are not objects are skipped one
            // by one.
            val arr = JSONArray(store.getText("reminders") ?: "[]")
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                add(Reminder(o.optString("c"), o.optString("n"), o.optString("t"), o.optLong("s")))
            }
        }
        // Sorting here is what lets the maintenance loop take the first due reminder.
        sortBy { it.start }
    }
    var dueReminder by mutableStateOf<Reminder?>(null)
    var kidsMode by mutableStateOf(store.getKidsMode())
    val KIDS = Regex(
        "infantil|kids|desenho|anima|crian|disney|cartoon|nick|gloob|discovery k|baby|junior|j\u00fanior|toon",
        RegexOption.IGNORE_CASE
    )
    var speedResult by mutableStateOf<String?>(null)
    var zapList: List<MediaItem> = emptyList()

    init {
        viewModelScope.launch { watchNowPlaying() }
        // laço de manutenção a cada 20 s: desligamento, validade, config, uso e lembretes
        viewModelScope.launch {
            var tick = 0
            while (true) {
                delay(20_000L)
                tick++
                sleepAt?.let { at ->
                    if (System.currentTimeMillis() >= at) {
                        sleepAt = null
                        // Clearing nowPlaying is what closes the player.
                        nowPlaying = null
                    }
                }
                // Modulo 1 rather than 0 makes the first check run on tick 1 (20 s after start),
                // then every 300 s.
                if (phase == Phase.READY && tick % 15 == 1) checkExpiry()
                // 30 ticks is 600 s; the 570_000 ms passed here is 30 s shorter than that period.
                if (phase == Phase.READY && tick % 30 == 0) reverifyNow(570_000L)
                // 45 ticks is 900 s, on top of the call made once at start-up.
                if (tick % 45 == 0) refreshConfig()
                // && binds tighter than ||, so usage goes out every 15 ticks (300 s), or every 3
                // ticks (60 s) while the player is open or any player is active.
                if (tick % 15 == 0 || tick % 3 == 0 && (nowPlaying != null || Playback.activePlayers > 0)) {
                    sendUsage()
                }
                val now = System.currentTimeMillis()
                // The window runs from 2 min before a reminder's start to 30 s after it. The list
                // is kept sorted by start, so the earliest match fires, and only one fires per
                // tick.
                val due = reminders.firstOrNull { it.start in (now - 30_000)..(now + 120_000) }
                if (due != null) {
                    reminders.remove(due)
                    saveReminders()
                    dueReminder = due
                }
            }
        }
        rebuildContinue()
        Playback.appContext = app.applicationContext
        refreshConfig()
        loadRegionBest()
        lastCrash?.let { crash ->
            val line = crash.lines().firstOrNull { it.contains("Exception") || it.contains("Error") }
            val title = line?.trim() ?: "App fechou inesperadamente"
            reportError("crash", title, "", crash)
        }
        sendUsage()
        viewModelScope.launch { reportUsage() }
        val savedUser = store.getUsername()
        val savedPass = store.getPassword()
        // Both the saved user and password must be non-blank. Otherwise the credentials left by
        // the older app are tried, if any.
        if (!savedUser.isNullOrBlank() && !savedPass.isNullOrBlank()) {
            login(savedUser, savedPass, false)
        } else {
            legacyLogin()?.let { (legacyUser, legacyPass) ->
                P2pLog.add("App", "login", "usando o login salvo pelo app antigo")
                login(legacyUser, legacyPass)
            }
        }
    }

    var tabTaps by mutableIntStateOf(0)
    var focusRestoreId by mutableStateOf<String?>(null)
    var voiceRequest by mutableIntStateOf(0)

    private val goodSources = runCatching {
        JSONObject(store.getText("good_sources") ?: "{}")
    }.getOrElse { JSONObject() }
    @Volatile private var regionBest: Map<String, Int> = emptyMap()

    // palavras de qualidade no nome do canal
    val qualityWords = Regex("""\b(UHD|4K|FHD|FULL ?HD|HD|SD|ALT\d*|H\.?265|HEVC|BACKUP|RESERVA)\b""", RegexOption.IGNORE_CASE)
    val nonWord = Regex("[^\\p{L}\\p{N}]+")
    private val rxUhd = Regex("UHD|4K|2160")
    private val rxFhd = Regex("FHD|1080")
    private val rxHd = Regex("720|HD")
    private val rxSd = Regex("SD|480")
    private val rxAlt = Regex("\\+2|\\+1|\\s2")
    // nome de grupo VOD que é de séries (grupos sem id "4000")
    private val SERIES_GROUP = Regex("s[ée]rie", setOf(RegexOption.IGNORE_CASE))
    private val aggKeyCache = ConcurrentHashMap<String, String>()
    private val rankCache = ConcurrentHashMap<String, Int>()
    private val epgLock = Mutex()


    /** Moves the item to the front of the recents list, keeping at most 24 entries. */
    internal fun addRecent(item: MediaItem) {
        // Removing by id first keeps each item in the list at most once.
        recents.removeAll { it.id == item.id }
        recents.add(0, item)
        while (recents.size > 24) {
            recents.removeAt(recents.lastIndex)
        }
        store.saveList(recentKey, recents.toList())
    }

    /** Names may carry quality markers ("News HD"); merge them into one channel. */
    internal fun aggregate(list: List<LiveChannel>): List<MediaItem> {
        val buckets = LinkedHashMap<String, MutableList<LiveChannel>>()
        for (channel in list) {
            // LinkedHashMap keeps buckets in the order their first channel appears.
            buckets.getOrPut(aggregationKey(channel.name)) { ArrayList() }.add(channel)
        }
        return buckets.values.map { variants ->
            // The variant with the lowest quality rank represents the bucket.
            val best = variants.minBy { qualityRank(it.name) }
            val item = toItem(best)
            // A single variant keeps its original title.
            if (variants.size > 1) item.copy(name = displayBase(best.name)) else item
        }
    }

    /**
     * Memoized per raw name; clearCaches does not reset this cache.
     */
    private fun aggregationKey(s: String): String = aggKeyCache.getOrPut(s) {
        nonWord.replace(qualityWords.replace(s, " "), " ").trim().uppercase(Locale.ROOT)
    }

    internal fun blockThisDevice() {
        stopEverything()
        deviceBlock = DeviceBlock.Kicked
    }

    /** Addresses of the channel followed by those of its other variants, without duplicates. */
    private fun canonicalLive(channel: LiveChannel): List<String> {
        val siblings = (liveByKey[aggregationKey(channel.name)] ?: emptyList())
            .filter { it.chid != channel.chid }
        return (channel.addresses + siblings.flatMap { it.addresses }).distinct()
    }

    private fun clearCaches() {
        live = null
        liveById = emptyMap()
        liveByKey = emptyMap()
        liveItemsCache.clear()
        groups = null
        epg = null
        epgFailedAt = 0L
        brandsCache = null
        itemsCache.clear()
        infoCache.clear()
        reloadToken += 1
    }

    /**
     * Days of subscription left: whole-day difference between the expiry date and
     * today, both truncated to local midnight.
     */
    private fun daysLeft(): Int? {
        fun day(ms: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = ms
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }
        // A blank or unparsable expiry yields null rather than a day count.
        val endTime = user?.endTime?.takeUnless { it.isBlank() } ?: return null
        val date = runCatching {
            // A space at index 10 selects the "yyyy-MM-dd HH:mm:ss" form. Only the first 19
            // characters are parsed, so any fraction or zone suffix is ignored and the time is
            // read as UTC.
            val format: DateFormat = if (endTime.length >= 19 && endTime[10] == ' ') {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            } else {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            }
            format.timeZone = TimeZone.getTimeZone("UTC")
            format.parse(endTime.take(19))
        }.getOrNull() ?: return null
        // Both ends are truncated to local midnight, so an expiry at 00:30 tomorrow seen at 23:50
        // today counts as 1 day. Past expiry gives a negative value.
        return ((day(date.time) - day(System.currentTimeMillis())) / 86400000L).toInt()
    }

    /** The name without quality markers; the original name if nothing else is left. */
    internal fun displayBase(s: String): String {
        // Collapses the gaps left where markers were removed.
        val base = qualityWords.replace(s, " ").replace(Regex("\\s+"), " ").trim()
        return if (base.isBlank()) s else base
    }

    private suspend fun ensureGroups(): List<VodGroup> {
        groups?.let { return it }
        val result = runCatching {
            client.vodGroups()
        }.onFailure { onError(it) }.getOrDefault(emptyList())
        // Empty results are not cached, so the next call retries the fetch.
        if (result.isNotEmpty()) groups = result
        return result
    }

    internal suspend fun ensureEpg(): Map<String, List<EpgEntry>> {
        val cached = epg
        if (cached != null) {
            // Stale-while-revalidate: re-fetch in the background once the EPG is older than 6 h.
            if (SystemClock.elapsedRealtime() - epgLoadedAt > 21_600_000L && !epgRefreshing) {
                // Set before launching so only one refresh runs at a time. Callers keep getting
                // the old map until it is replaced.
                epgRefreshing = true
                viewModelScope.launch {
                    // A failed or empty refresh keeps the old map and its timestamp, so the next
                    // call starts another refresh.
                    runCatching { client.epg() }.getOrNull()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            epg = it
                            epgLoadedAt = SystemClock.elapsedRealtime()
                        }
                    epgRefreshing = false
                }
            }
            return cached
        }
        // Negative cache: after a failed fetch, retry only once a minute has passed.
        if (SystemClock.elapsedRealtime() - epgFailedAt < 60_000L && epgFailedAt != 0L) return emptyMap()
        // Serialized so concurrent callers share one fetch.
        return epgLock.withLock {
            // Re-checked under the lock so callers queued behind a successful fetch reuse its
            // result. An empty result is recorded as a failure.
            epg ?: runCatching { client.epg() }.onFailure { onError(it) }.getOrNull()
                ?.takeIf { it.isNotEmpty() }
                ?.also { epg = it; epgFailedAt = 0L; epgLoadedAt = SystemClock.elapsedRealtime() }
                ?: run { epgFailedAt = SystemClock.elapsedRealtime(); emptyMap() }
        }
    }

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
    private fun liveKey(key: String?): String = "$key|$kidsMode|${hiddenCats.toSet().hashCode()}"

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
        // Newest first; an entry without "t" counts as 0 and sorts last.
        val entries = resume.keys().asSequence()
            .mapNotNull { resume.optJSONObject(it) }
            .filter { it.has("item") && isContinueEntry(it) }
            .sortedByDescending { it.optLong("t") }
        for (entry in entries) {
            val itemJson = entry.optJSONObject("item") ?: continue
            val item = MediaItem.fromJson(itemJson) ?: continue
            // For repeated ids, only the most recent entry is kept.
            if (!byId.containsKey(item.id)) byId[item.id] = item
        }
        continueItems.clear()
        continueItems.addAll(byId.values.take(20))
    }

    // Live ids may carry a variant suffix: "<chid>@<variant>".
    internal fun splitLive(id: String): Pair<LiveChannel?, Int?> {
        val channel = liveById[id.substringBefore('@')]
        // Without '@', substringBefore returns the whole id and the variant is null. A non-numeric
        // suffix also gives a null variant.
        return Pair(channel, id.substringAfter('@', "").toIntOrNull())
    }

    internal fun stopEverything() { nowPlaying = null; TvBusEngine.stop(); TvCarEngine.stop() }

    private fun toItem(channel: LiveChannel): MediaItem =
        MediaItem(MediaKind.LIVE, channel.chid, channel.name, channel.logo, categoryId = channel.tags.firstOrNull()?.first, epgId = channel.epgId)


    // Started more than an hour ago.
    private fun isReminderOver(r: Reminder) = r.start < System.currentTimeMillis() - 60 * 60_000  // 1 h after: really over

    private fun saveReminders() {
        store.putText("reminders", JSONArray().apply {
            reminders.forEach { put(JSONObject().put("c", it.chid).put("n", it.channelName).put("t", it.title).put("s", it.start)) }
        }.toString())
    }

    // Continue-watching entry worth keeping: watched over a minute and not yet at 95 %,
    // or a series entry touched within the last 30 days.
    private fun isContinueEntry(it: JSONObject): Boolean {
        val duration = it.optLong("d")
        val position = it.optLong("p")
        val series = it.optJSONObject("item")?.optString("kind") == "SERIES"
        return duration > 0L && position > 60_000L &&
            (position < duration * 0.95 || series && System.currentTimeMillis() - it.optLong("t") < 2_592_000_000L)
    }

    // An id without an explicit variant counts as variant 0.
    private fun normVariant(id: String): String = if (id.contains('@')) id else id + "@0"

    internal suspend fun searchVodServer(query: String): List<MediaItem> {
        // Errors go to onError and come back as an empty list, the same as no matches.
        val result = runCatching { client.search(query) }
        result.exceptionOrNull()?.let { onError(it) }
        return result.getOrDefault(emptyList())
    }

    internal fun sendUsage() {
        // The username is reported only in READY, and the expiry only with a username. All values
        // are read before launching.
        val app = getApplication<Application>(); val u = username.takeIf { phase == Phase.READY }; val state = usageState(); val exp = if (u != null) user?.endTime else null
        viewModelScope.launch { sendUsage(app, u ?: "", state, exp) }
    }

    private fun sessionLost(reason: String) {
        // Only the first loss while READY takes effect. Later calls keep the first reason and skip
        // a second teardown.
        if (phase != Phase.READY) return
        Playback.release()
        nowPlaying = null
        routes.clear()
        client.forget()
        clearCaches()
        loginError = reason
        // The phase is set last, after playback, routes, client session and caches are cleared.
        phase = Phase.LOGGED_OUT
    }

    /**
     * Checks run in order. A full-screen live request counts as live. Any other request counts as
     * vod. Active players count as live only when nothing is full-screen.
     */
    internal fun usageState(): String = when { nowPlaying?.liveItem != null -> "live"; nowPlaying != null -> "vod"; Playback.activePlayers > 0 -> "live"; else -> "idle" }

    suspend fun allCategories(kind: MediaKind): List<StreamCategory> {
        val cats = if (kind == MediaKind.LIVE) {
            // First name seen for a tag id wins.
            val names = LinkedHashMap<String, String>()
            for (channel in ensureLive()) for ((id, name) in channel.tags) if (!names.containsKey(id)) names[id] = name
            names.map { (id, name) -> StreamCategory(id, name, client.isAdultCategory(id)) }
        } else
            groupsFor(ensureGroups(), kind).flatMap { it.tags }.distinctBy { it.id }
        return cats.filterNot { noAdult && it.adult }
    }

    suspend fun allItems(kind: MediaKind, tag: String): List<MediaItem> {
        if (kind == MediaKind.LIVE) return items(kind, tag)
        val key = kind.name + "|" + tag + "|all"
        itemsCache[key]?.let { return it }
        val byId = LinkedHashMap<String, MediaItem>()
        var page = 1
        // Page through the tag until a short page, a page with nothing new, an error or page 40.
        while (page <= 40) {
            val result = runCatching { client.tagPage(tag, page, kind) }
            result.exceptionOrNull()?.let { onError(it) }
            val list = result.getOrNull() ?: break
            val before = byId.size
            // The first item seen for a stream id wins. LinkedHashMap keeps first-appearance order
            // across pages.
            for (item in list) if (!byId.containsKey(item.streamId)) byId[item.streamId] = item
            // A page under 50 items is taken as the last one. A page that adds no new stream id
            // ends the loop too, so a server that repeats a page cannot loop. With the page-40
            // cap, at most 40 × 50 = 2000 items are merged.
            if (list.size < PAGE_SIZE || byId.size == before) break
            page++
        }
        val all = byId.values.toList()
        // The result is cached even when paging stopped on an error, including an empty list from
        // a failed first page. Later calls return it without fetching again.
        itemsCache[key] = all
        return all
    }

  /** "Porque você assistiu X": 1º título (não ao vivo) com categoria em continue/recentes →
   *  até 20 outros itens da mesma categoria, com capa, que você ainda não viu.
   *  null quando sobram menos de 4. */
  suspend fun becauseYouWatched(): Pair<MediaItem, List<MediaItem>>? {
    val watched = (continueItems.toList() + recents.toList())
      .filter { it.kind != MediaKind.LIVE }
    // Continue items come before recents, so a title in progress is picked first.
    val item = watched.firstOrNull { it.categoryId != null } ?: return null
    val seen = watched.map { it.id }.toSet()
    val candidates = items(item.kind, item.categoryId)
      .filter { it.id !in seen && it.imageUrl != null }
    // semente fixa por título: a mesma seleção a cada chamada
    val rnd = Random(item.id.hashCode().toLong())
    val picks = candidates.toMutableList().apply { shuffle(rnd) }.take(20)
    if (picks.size >= 4) return Pair(item, picks)
    return null
  }

  suspend fun brands(): List<Brand> {
    brandsCache?.let { return it }
    // falha não derruba a aba de marcas: vira lista vazia
    val all = try { client.brands() } catch (_: Throwable) { emptyList() }
    // The filtered result is kept even when empty, including after a failed fetch, and later calls
    // return it without fetching again.
    return all.filter { it.tagId != null }.also { brandsCache = it }
  }

  /** Itens JÁ em memória (nunca baixa). null = cache frio. */
  fun cachedAllItems(kind: MediaKind, categoryId: String): List<MediaItem>? =
    if (kind == MediaKind.LIVE) cachedItems(kind, categoryId)
    else itemsCache[kind.name + "|" + categoryId + "|all"]

  /** Primeira página em memória da categoria (nunca baixa). null = cache frio. */
  fun cachedItems(kind: MediaKind, categoryId: String?): List<MediaItem>? =
    if (kind == MediaKind.LIVE) liveItemsCache[liveKey(categoryId)]
    else if (categoryId == null) null
    else itemsCache[kind.name + "|" + categoryId + "|1"]

  /** Categorias visíveis: sem as escondidas e, no modo infantil,
   *  só as não adultas cujo nome casa com o filtro infantil. */
  suspend fun categories(kind: MediaKind): List<StreamCategory> =
    (allCategories(kind).filter { !isHidden(kind, it.id) })
      .filter { !(kidsMode && (it.adult || !KIDS.containsMatchIn(it.name))) }

  fun changePin(newPin: String) = store.setParentalPin(newPin)

  fun checkDevice() {
    // Only when ready, logged in, and not already kicked.
    if (phase == Phase.READY && !username.isBlank() && deviceBlock !is DeviceBlock.Kicked) {
      val app = getApplication<Application>()
      viewModelScope.launch { claimDevice(app) }
    }
  }

  /** Aviso de vencimento nos últimos dias: no máximo 3 vezes por dia, com 4 h entre eles. */
  fun checkExpiry() {
    val days = daysLeft() ?: return
    // Warns only when 0 to 3 days are left. Expired or unknown dates give no warning.
    if (days < 0 || days >= 4) return
    val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    // formato salvo: "dia|vezes|último instante"
    val parts = store.getText("expiry_shown")?.split("|")
    val shownToday = parts?.getOrNull(0) == today
    val count = if (shownToday) parts?.getOrNull(1)?.toIntOrNull() ?: 0 else 0
    val last = if (shownToday) parts?.getOrNull(2)?.toLongOrNull() ?: 0L else 0L
    // At most 3 warnings per day, each at least 14,400,000 ms (4 h) after the last one; a new day
    // starts the count again from zero.
    if (count < 3 && System.currentTimeMillis() - last >= 14_400_000L) {
      store.putText("expiry_shown", today + "|" + (count + 1) + "|" + System.currentTimeMillis())
      val msg = when (days) {
        0 -> "Sua assinatura de conteúdo vence HOJE."
        1 -> "Sua assinatura de conteúdo vence amanhã."
        else -> "Sua assinatura de conteúdo vence em $days dias."
      }
      val contact = user?.phone
        ?.takeIf { phone -> phone.any { it in '1'..'9' } }
        ?.let { "\nContato: $it" } ?: ""
      expiryWarning = msg + "\nRenove com seu revendedor para não ficar sem acesso." + contact
    }
  }

  // — senha parental —
  fun checkPin(pin: String): Boolean = (pin == store.getParentalPin())
    .also { if (it) adultUnlocked = true }

  fun checkUpdate(manual: Boolean = false) {
    viewModelScope.launch {
      val latest = runCatching { EliteServer.checkUpdate(betaUpdates, manual) }.getOrNull()
      // já se tentou instalar esta mesma versão antes
      updateRetry = latest != null && store.getText("update_attempt")?.toIntOrNull() == latest.versionCode
      updateAvailable = latest
      // Opens the update only on a manual check or when mustUpdate is set. Otherwise it is only
      // recorded in updateAvailable.
      if (latest != null && (manual || mustUpdate)) {
        update = latest
      } else if (latest == null && manual) {
        updateMsg = "Você já está na versão mais nova (0.9.75)."
      }
    }
  }

  fun chooseMaxQuality(v: String) { maxQuality = v; store.putText("max_quality", v) }

    fun clearRecents() { recents.clear(); store.saveList(recentKey, emptyList()) }

  fun clearContinue() {
    // The keys are copied to a list first, so removing entries does not change the JSONObject
    // while its key iterator is still in use.
    resume.keys().asSequence().toList().forEach { resume.remove(it) }
    store.setResumeJson(resume.toString())
    rebuildContinue()
    }

  fun closeNotice() {
    val closed = notice
    if (closed != null) store.putText("notice_closed", closed.id)
    notice = null
    // fechar um aviso de atualização ("upd-…") volta a checar a atualização
    if (closed?.id?.startsWith("upd-") == true) checkUpdate()
  }

  fun cycleMaxQuality() {
    // Unknown values go back to "auto".
    val next = when (maxQuality) { "auto" -> "FHD"; "FHD" -> "HD"; "HD" -> "SD"; else -> "auto" }
    chooseMaxQuality(next)
  }

  suspend fun contentInfo(id: String): ContentInfo? {
    infoCache[id]?.let { return it }
    // Errors go to onError and nothing is cached, so the next call fetches again. A null detail is
    // not cached either.
    val info = runCatching { client.detail(id) }.getOrElse { onError(it); return null } ?: return null
    infoCache[id] = info
    return info
  }

  fun closePlayer() {
        val live = nowPlaying?.liveItem
        // For example, streamId "123@x" gives "LIVE-123". No live item gives null.
        focusRestoreId = live?.let { "LIVE-" + it.streamId.substringBefore('@') }
        nowPlaying = null
    }


    /** Steps the sleep timer through off, 30, 60, 90 and 120 minutes. */
    fun cycleSleepTimer() {
        val steps = listOf<Int?>(null, 30, 60, 90, 120)
        // Minutes left, rounded up: 29.5 minutes left gives 29 + 1 = 30, so a timer just set to 30
        // still counts as 30. When the timer is off this is null.
        val nowMin = sleepAt?.let { ((it - System.currentTimeMillis()) / 60000L + 1).toInt() }
        // Moves one step past the first step that covers the time left. With 30 left it goes to
        // 60. With 100 left, 120 is at index 4, so it wraps to index 0 and turns the timer off.
        // With the timer off, or more than 120 left, no step matches, so it goes to 30.
        val next = steps.indexOfFirst { it != null && nowMin != null && nowMin <= it }
            .let { (if (it < 0) 0 else it) + 1 }
            .let { steps[it % steps.size] }
        // A null step clears the timer; otherwise it sets an absolute deadline in milliseconds.
        sleepAt = next?.let { System.currentTimeMillis() + it * 60000L }
    }

    fun cycleVolumeBoost() {
        // Levels run 0, 1, 2 and wrap back to 0.
        volumeBoost = (volumeBoost + 1) % 3
        // The value stored is read back from volumeBoost after the set, so it saves whatever level
        // the set left.
        store.putText("vol_boost", volumeBoost.toString())
    }

    fun dismissSuggestLite() {
        suggestLite = false
        // Saved so the lite-mode suggestion stays dismissed across restarts.
        store.putText("lite_asked", "1")
    }

    fun dismissWhatsNew() {
        whatsNew = null
        // Clears the stored text as well as the state, so the message does not come back on the
        // next start.
        store.putText("whats_new", null)
    }

    /**
     * Looks up by epgId, falling back to streamId. Returns an empty list when neither key has
     * entries.
     */
    suspend fun fullEpg(item: MediaItem) =
        ensureEpg().let { epg -> epg[item.epgId ?: item.streamId] ?: epg[item.streamId] ?: emptyList() }

    val apiVersion: String
        get() = client.apiVersion

    /** Category id to land on when entering Live directly (the user's last-watched group). */
    val lastLiveCategory: String?
        get() = store.getText("last_live_cat")

    val mustUpdate: Boolean
        get() = minVersionCode > 94

    val savedPassword: String
        get() = store.password ?: ""

    /** The saved username (or the legacy login's), without the login domain suffix. */
    val savedUsername: String
        get() {
            val name = store.username ?: legacyLogin()?.first
            return name?.removeSuffix("@tv-login.example") ?: ""
        }

    /** True when the cached info lists more sources than the stored episode count. */
    fun hasNewEpisodes(item: MediaItem): Boolean {
        // -1 means no episode count is stored, and then this returns false.
        val n = epCounts.optInt(item.streamId, -1)
        // An item missing from infoCache counts as -1 sources, so it never reports new episodes.
        return n >= 0 && (infoCache[item.streamId]?.sources?.size ?: -1) > n
    }

    fun hasReminder(chid: String, start: Long) = reminders.any { it.chid == chid && it.start == start }

    /** Whether a non-blank username is saved. */
    fun hasSavedLogin(): Boolean = !store.username.isNullOrBlank()

    /** Downloads and installs the new app, asking for the install permission first if needed. */
    fun installNewApp(context: Context) {
        val server = EliteServer
        if (!server.canInstall(context)) {
            server.openInstallPermission(context)
            migrateMsg = "Permita que este app instale apps e toque em Instalar de novo."
            return
        }
        viewModelScope.launch { runNewAppInstall(server, context) }
    }

    /** Opens the TelaDownloader app when it is installed, otherwise downloads and installs it. */
    fun installTelaDownloader(context: Context) {
        val pkg = "app.teladownloader"
        if (Migration.installed(context, pkg)) {
            val pm = context.packageManager
            // Prefer the TV (leanback) launch intent, falling back to the regular one.
            val intent = pm.getLeanbackLaunchIntentForPackage(pkg)
                ?: pm.getLaunchIntentForPackage(pkg)
            if (intent != null) {
                // NEW_TASK lets the activity start from a context that is not an Activity.
                // Failures to launch are ignored.
                runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            }
            return
        }
        val server = EliteServer
        if (!server.canInstall(context)) {
            server.openInstallPermission(context)
            updateMsg = "Permita que este app instale apps e toque em \"Instalar o TelaDownloader\" de novo."
            return
        }
        // A non-null helperProgress means a download is already running, so a second tap starts
        // nothing.
        if (helperProgress != null) return
        viewModelScope.launch {
            runTelaDownloaderInstall(server, context)
        }
    }

    fun installUpdate(context: Context) {
        // Does nothing when no update is known.
        val u = update ?: return
        val server = EliteServer
        if (!server.canInstall(context)) {
            server.openInstallPermission(context)
            updateMsg = "Permita que o Elite P2P instale apps e toque em Atualizar de novo."
            return
        }
        viewModelScope.launch { runUpdateInstall(context, u, server) }
    }

    fun isFavorite(item: MediaItem): Boolean = favorites.any { it.id == item.id }

    fun isHidden(kind: MediaKind, id: String) = hiddenCats.contains(hideKey(kind, id))

    suspend fun items(kind: MediaKind, categoryId: String?): List<MediaItem> {
        return if (kind != MediaKind.LIVE) {
            if (categoryId == null) return emptyList()
            // The cache key covers page 1 only, so only the first page is cached per kind and
            // category.
            val key = "${kind.name}|$categoryId|1"
            val list = itemsCache[key]
            if (list != null) return list
            val result = runCatching { client.tagPage(categoryId, 1, kind) }
            // Errors go to onError, and the caller gets an empty list instead of an exception.
            result.exceptionOrNull()?.let { onError(it) }
            val safeList = result.getOrNull() ?: emptyList()
            // Empty results are not cached, so the next call asks the server again.
            if (safeList.isNotEmpty()) {
                itemsCache[key] = safeList
            }
            return safeList
        } else {
            // Live: the filtered list is built off the main thread and cached per category.
            val live = ensureLive()
            // The hidden set and kidsMode are read here, before the switch to Dispatchers.Default,
            // so the build uses these values even if they change while it runs.
            val hidden = hiddenCats.toSet()
            val kids = kidsMode
            val key = liveKey(categoryId)
            val cached = liveItemsCache[key]
            if (cached != null) return cached
            // Returns without caching, so a later call can build the list once live data has
            // loaded.
            if (live.isEmpty()) return emptyList()
            return withContext(Dispatchers.Default) { itemsFor(categoryId, live, kids, hidden, key) }
        }
    }

    /**
     * This returns the resume key (the address) with the largest "t" among the entries saved for
     * this item. Entries without "t" count as 0.
     */
    fun lastWatchedAddress(item: MediaItem): String? = resume.keys().asSequence()
        .mapNotNull { key -> resumeEntry(key) }
        .filter { matchesLastWatched(item, it) }
        .maxByOrNull { it.second.optLong("t") }?.first

    /** "Sair deste aparelho": tira esta conta do dispositivo e encerra a sessão local. */
    fun leaveDevice() {
        deviceBlock = null
        logout()
    }

    /** Fontes do canal ao vivo, em ordem de preferência. */
    fun liveUrls(item: MediaItem): List<String> {
        val (channel, variant) = splitLive(item.streamId)
        if (channel == null) return emptyList()
        val canonical = canonicalLive(channel)
        // fonte que já funcionou para o canal; senão a melhor da região
        val preferred = goodSources.optString(channel.chid)
            .takeIf { variant == null && channel.addresses.contains(it) }
            ?: regionBest[channel.chid]?.let { canonical.getOrNull(it) }?.takeIf { variant == null }
        // An explicit variant index goes first. Its address also stays in the rest of the list
        // until distinct drops the duplicate.
        val head = if (variant != null && variant in channel.addresses.indices) {
            listOf(channel.addresses[variant]) + channel.addresses
        } else if (preferred != null) {
            listOf(preferred) + channel.addresses
        } else {
            channel.addresses
        }
        // distinct keeps the first occurrence, so the order set in head wins over the canonical
        // order.
        val ordered = (head + canonical).distinct()
        if (hevcBad && variant == null) {
            // The group's siblings are included, so an address marked heavy in any sibling is also
            // pushed back here.
            val siblings = listOf(channel) + (liveByKey[aggregationKey(channel.name)] ?: emptyList())
            // endereços marcados como pesados vão para o fim da lista
            val heavy = siblings.flatMap { ch ->
                ch.addresses.filterIndexed { i, _ ->
                    HEAVY.containsMatchIn((ch.sourceNames.getOrNull(i) ?: "") + " " + ch.name)
                }
            }.toSet()
            // partition keeps the relative order inside both halves.
            val (light, heavyOnes) = ordered.partition { it !in heavy }
            return light + heavyOnes
        }
        return ordered
    }

    /** Como [liveUrls], mas recarrega o catálogo (no máximo a cada 2 min) quando o canal não tem endereço. */
    suspend fun liveUrlsFresh(item: MediaItem): Pair<List<String>, String?> {
        ensureLive()
        liveUrls(item).let { if (it.isNotEmpty()) return it to null }
        val now = System.currentTimeMillis()
        // The reload is throttled to one every 120 s. The timestamp is set before reloading, so a
        // second caller within that window skips straight to the pooled fallback.
        if (now - lastLiveReload > 120_000L) {
            lastLiveReload = now
            P2pLog.add("App", "catálogo", "${item.name}: sem endereço — baixando o catálogo de novo")
            // The three catalogue fields are cleared together under loadLock, so the next
            // ensureLive starts from an empty catalogue.
            loadLock.withLock {
                live = null
                liveById = emptyMap()
                liveByKey = emptyMap()
            }
            ensureLive()
            liveUrls(item).let { if (it.isNotEmpty()) return it to null }
        }
        // If every address list is empty, addresses are pooled from all channels sharing the
        // aggregation key. The item name is used when the channel is unknown.
        val channel = splitLive(item.streamId).first
        val pooled = (liveByKey[aggregationKey(channel?.name ?: item.name)] ?: emptyList())
            .flatMap { it.addresses }
            .distinct()
        if (pooled.isNotEmpty()) return pooled to null
        val error = if (channel == null) "Canal não encontrado no catálogo da p2elite."
        else "Canal sem endereço no catálogo da p2elite."
        return emptyList<String>() to error
    }

    /** Uma variante por fonte de cada canal do mesmo grupo, para o seletor de fonte. */
    fun liveVariants(item: MediaItem): List<MediaItem> {
        val channel = splitLive(item.streamId).first ?: return emptyList()
        var group = liveByKey[aggregationKey(channel.name)] ?: emptyList()
        // The requested channel is always listed, even when it is missing from its group.
        if (group.none { it.chid == channel.chid }) group = listOf(channel) + group
        val result = ArrayList<MediaItem>()
        val seen = HashMap<String, Int>()
        for (ch in group) {
            val multi = ch.addresses.size > 1
            for (i in ch.addresses.indices) {
                var label = if (multi) {
                    ch.sourceNames.getOrNull(i)?.takeUnless { it.isBlank() } ?: "Opção ${i + 1}"
                } else if (group.size > 1) {
                    qualityLabel(ch.name)
                } else {
                    "Principal"
                }
                if (group.size > 1 && multi) {
                    val quality = qualityLabel(ch.name).takeIf { it != ch.name } ?: ""
                    label = "$quality $label".trim()
                }
                // desempate de rótulos repetidos
                val count = (seen[label] ?: 0) + 1
                seen[label] = count
                if (count > 1) label = "$label $count"
                // The "chid@i" form is used only for multi-address channels. A single-address
                // channel keeps its plain chid.
                val streamId = if (multi) "${ch.chid}@$i" else ch.chid
                result.add(MediaItem(MediaKind.LIVE, streamId, displayBase(ch.name), ch.logo, ext = label, epgId = ch.epgId))
            }
        }
        return result
    }

    fun loadRegionBest() {
        viewModelScope.launch {
            // A null result keeps the previous map.
            val best = Telemetry.regionBest() ?: return@launch
            regionBest = best
        }
    }

    fun lockAdult() {
        adultUnlocked = false
    }

    fun login(user: String, pass: String, remember: Boolean = true) {
        // The check runs before any network call or state change.
        if (!Integrity.isGenuine(getApplication())) {
            loginError = "Versão não oficial do app. Baixe a original em downloads.example/b"
            phase = Phase.LOGGED_OUT
            return
        }
        phase = Phase.LOGGING_IN
        loginError = null
        viewModelScope.launch {
            try {
                val result = client.login(user, pass, store.authUrl)
                this@AppViewModel.user = result.user
                username = result.username
                store.username = result.username
                store.password = pass
                store.authUrl = result.authUrl
                Playback.appContext = getApplication<Application>().applicationContext
                val sdkUrl = Mirrors.rewrite(result.service.authUrlSdk) ?: ""
                // Credentials stay null when the SDK URL is blank.
                Playback.credentials = sdkUrl.takeUnless { it.isBlank() }?.let { Triple(it, result.username, pass) }
                Playback.tvbus = TvBusEngine.Config(
                    sdkUrl, result.username, pass,
                    Mirrors.rewrite(result.service.mkBroker),
                    result.service.domainSuffix
                )
                // Caches are cleared before the new account's favorites and recents are loaded.
                clearCaches()
                favorites.clear()
                favorites.addAll(store.loadList(favKey))
                recents.clear()
                recents.addAll(store.loadList(recentKey))
                routes.clear()
                tab = Tab.HOME
                phase = Phase.READY
                refreshConfig()
                checkDevice()
                checkExpiry()
                val tvbus = Playback.tvbus
                val appContext = Playback.appContext
                // The engine starts on IO only with a non-blank auth URL.
                if (tvbus != null && appContext != null && !tvbus.authUrl.isBlank()) {
                    viewModelScope.launch(Dispatchers.IO) {
                        loginWarmUp(appContext, tvbus)
                    }
                }
                viewModelScope.launch {
                    loginRefresh()
                }
                checkUpdate()
            } catch (e: Exception) {
                loginError = e.message ?: "Não foi possível conectar."
                phase = Phase.LOGGED_OUT
            }
        }
    }

    fun logout() {
        // The stored username is kept and only the password is cleared.
        store.password = null
        store.putText("legacy_login", "off")
        Playback.release()
        nowPlaying = null
        routes.clear()
        client.forget()
        user = null
        clearCaches()
        favorites.clear()
        recents.clear()
        phase = Phase.LOGGED_OUT
    }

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


    fun reportPlay(
        item: MediaItem,
        live: Boolean,
        ok: Boolean,
        url: String?,
        elapsedMs: Long,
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
                        // -1 when the url is null or not in the channel's ladder.
                        url?.let(ladder::indexOf) ?: -1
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
            sendPlayReport(app, ref, item, idx, ok, code, elapsedMs, live)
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
        viewModelScope.launch { sendErrorReport(app, u, kind, title, msg, detail) }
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
        viewModelScope.launch { sendFailureReport(channel, code, msg) }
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

    fun rememberQuality(variant: MediaItem) {
        val ext = variant.ext ?: return
        // A null ext returns early and keeps the previous preference.
        qualityPrefs.put(prefKey(variant), ext)
        store.putText("quality_prefs", qualityPrefs.toString())
    }

    // cache de 10 min; a montagem da lista roda fora da main thread
    suspend fun replayEvents(): List<LiveEvent> {
        val cached = replayCache
        if (cached != null && System.currentTimeMillis() - cached.first < 600_000)
            return cached.second
        val catalog = ensureLive()
        // An empty result is not cached, so the next call tries again.
        if (catalog.isEmpty())
            return emptyList()
        val guide = ensureEpg()
        val kids = kidsMode
        val out = withContext(Dispatchers.Default) { replayEvents(catalog, kids, guide) }
        replayCache = System.currentTimeMillis() to out
        return out
    }

  suspend fun shortEpg(item: MediaItem): List<EpgEntry> {
    val now = System.currentTimeMillis()
    // Only entries that have not ended are kept, at most six.
    return fullEpg(item).filter { it.end > now }.take(6)
  }

  suspend fun sportsChannels(): List<MediaItem> {
    val channels = ensureLive()
    val kids = kidsMode
    return withContext(Dispatchers.Default) { sportsChannels(kids, channels) }
  }

  suspend fun todayEvents(): List<LiveEvent> {
    // Cached results are reused for ten minutes.
    eventsCache
      ?.takeIf { System.currentTimeMillis() - it.first < 600_000L }
      ?.let { return it.second }
    val channels = ensureLive()
    if (channels.isEmpty()) return emptyList()
    val epg = ensureEpg()
    // Read once before the switch to the background dispatcher, so the whole filter uses one
    // value.
    val kids = kidsMode
    val out = withContext(Dispatchers.Default) { todayEvents(channels, kids, epg) }
    // The cache time is taken after computing, so the ten minutes run from when the results were
    // ready.
    eventsCache = System.currentTimeMillis() to out
    return out
  }

  fun toggleFavorite(item: MediaItem) {
    val index = favorites.indexOfFirst { it.id == item.id }
    if (index >= 0) {
      favorites.removeAt(index)
    } else {
      // New favorites go to the front, and the whole list is saved after every toggle.
      favorites.add(0, item)
    }
    store.saveList(favKey, favorites.toList())
  }

  fun toggleHidden(kind: MediaKind, id: String) {
    val key = hideKey(kind, id)
    if (hiddenCats.contains(key)) {
      hiddenCats.remove(key)
    } else {
      hiddenCats.add(key)
    }
    store.setHiddenCategories(hiddenCats.toSet())
    reloadToken += 1
  }

  fun toggleInfoBand() {
    infoBand = !infoBand
    store.putText("info_band", if (infoBand) "1" else null)
  }

  fun toggleReminder(channel: MediaItem, e: EpgEntry) {
    val chid = channel.streamId.substringBefore('@')
    // A reminder is identified by channel id plus start time, so toggling the same pair removes
    // it.
    val index = reminders.indexOfFirst { it.chid == chid && it.start == e.start }
    if (index >= 0) {
      reminders.removeAt(index)
    } else {
      reminders.add(Reminder(chid, channel.name, e.title, e.start))
    }
    saveReminders()
  }

  fun touchInput() {
    lastInput = System.currentTimeMillis()
  }

  fun useThisDevice() {
    deviceBusy = true
    viewModelScope.launch {
      useThisDevice(getApplication<Application>())
    }
  }

  fun variantLabel(item: MediaItem): String? {
    // A label is given only when a channel has more than one variant.
    val variants = liveVariants(item).takeIf { it.size > 1 } ?: return null
    return variants.firstOrNull { sameVariant(it, item) }?.ext
  }

  suspend fun vodGroups(kind: MediaKind): List<VodGroup> =
    groupsFor(ensureGroups(), kind).map { group ->
      if (noAdult) group.copy(tags = group.tags.filter { !it.adult }) else group
    }

  fun voiceSearch() {
    select(Tab.SEARCH)
    // A counter rather than a flag, so each repeated request is a new value.
    voiceRequest += 1
  }

  fun watchedFraction(address: String): Float? {
    val entry = resume.optJSONObject(address) ?: return null
    val duration = entry.optLong("d")
    // A missing or zero duration returns null instead of dividing by zero.
    if (duration <= 0L) return null
    // The result is clamped to 0..1, so position 1200 of duration 2400 gives 0.5.
    return (entry.optLong("p").toFloat() / duration).coerceIn(0f, 1f)
  }

  fun zap(delta: Int) {
    val current = nowPlaying?.liveItem ?: return
    // This guard prevents first() on an empty list and a mod by zero.
    if (zapList.isEmpty()) return
    val chid = current.streamId.substringBefore('@')
    val index = zapList.indexOfFirst { it.streamId.substringBefore('@') == chid }
    // A channel not in the list jumps to the first one. Otherwise the index wraps with a
    // non-negative mod: with 5 channels, index 4 plus 1 gives 0 and index 0 minus 1 gives 4.
    val next = if (index < 0) zapList.first() else zapList[(index + delta).mod(zapList.size)]
    play(next)
  }

  // Its own JVM name, apart from the sideMenu property's setter.
  @JvmName("chooseSideMenu")
  fun setSideMenu(on: Boolean) {
    sideMenu = on
    store.putText("side_menu", if (on) "1" else "0")
  }

    // ---------- Members the screens and MainActivity call ----------

    /** Opens a tab; choosing the tab already open bumps tabTaps, which gives its screen a new key. */
    fun select(t: Tab) {
        if (tab == t) tabTaps++ else tab = t
        routes.clear()
    }

    /** Leaves the top route; focus goes back to the card or "see all" that opened it. */
    fun pop() {
        val r = routes.removeLastOrNull() ?: return
        focusRestoreId = when (r) {
            is Route.Detail -> r.item.id
            is Route.Category -> "seeall:${r.kind}:${r.category.id}"
        }
    }

    /** A card's click: live channels play, movies and series open their detail. */
    fun open(item: MediaItem) {
        if (item.kind == MediaKind.LIVE) play(item) else push(Route.Detail(item))
    }

    fun openContent(item: MediaItem) = open(item)

    /**
     * Plays a live channel, or a title from its last watched source. From a list the channel's
     * group becomes the zap list; from the player (or an automatic downgrade) the list stays.
     */
    fun play(item: MediaItem, fromPlayer: Boolean = false, auto: Boolean = false) {
        if (item.kind != MediaKind.LIVE) {
            viewModelScope.launch {
                val info = contentInfo(item.streamId) ?: return@launch
                val last = lastWatchedAddress(item)
                (info.sources.firstOrNull { it.address == last } ?: info.sources.firstOrNull())
                    ?.let { playSource(item, info, it) }
            }
            return
        }
        val base = item.streamId.substringBefore('@')
        // The previous channel is the last one that really played.
        lastLive?.takeIf { it.streamId.substringBefore('@') != base }?.let { previousLive = it }
        // A quality picked by hand in the player becomes this channel's preference.
        if (fromPlayer && !auto && item.streamId.contains('@')) rememberQuality(item)
        viewModelScope.launch {
            ensureLive()
            val target = if (fromPlayer || item.streamId.contains('@')) item else preferredVariant(item)
            playLive(item, target, !fromPlayer, base)
        }
    }

    fun playMediaItem(item: MediaItem) = play(item, fromPlayer = true)

    /** The remembered quality of the channel, else the best variant within maxQuality. */
    private fun preferredVariant(item: MediaItem): MediaItem {
        val variants = liveVariants(item).takeIf { it.size > 1 } ?: return item
        val saved = qualityPrefs.optString(prefKey(item))
        variants.firstOrNull { saved.isNotEmpty() && it.ext == saved }?.let { return it }
        val cap = maxQualityRank() ?: return item
        return variants.filter { qualityRank(it.ext ?: it.name) / 2 >= cap }
            .minByOrNull { qualityRank(it.ext ?: it.name) } ?: item
    }

    /** The next variant below the one playing, for the stall watcher; null at the lowest. */
    fun lowerVariant(item: MediaItem): MediaItem? {
        val variants = liveVariants(item)
        val current = variants.firstOrNull { sameVariant(it, item) } ?: return null
        val rank = qualityRank(current.ext ?: current.name)
        return variants.filter { qualityRank(it.ext ?: it.name) > rank }
            .minByOrNull { qualityRank(it.ext ?: it.name) }
    }

    fun sameVariant(a: MediaItem, b: MediaItem): Boolean = normVariant(a.streamId) == normVariant(b.streamId)

    /** Digits typed in the player: the channel at that 1-based position of the zap list. */
    fun playNumber(n: Int) {
        zapList.getOrNull(n - 1)?.let { play(it, fromPlayer = true) }
    }

    /** A live channel that played: it is the "previous channel" later, its group the Live landing. */
    fun markLiveOk(channel: MediaItem) {
        lastLive = channel
        channel.categoryId?.let { store.putText("last_live_cat", it) }
    }

    /** Plays one source of a movie or series; the episodes after it queue for "next episode". */
    fun playSource(item: MediaItem, info: ContentInfo?, source: SourceInfo, fromStart: Boolean = false) {
        val sources = info?.sources ?: listOf(source)
        val index = sources.indexOf(source)
        val queue = if (index >= 0) sources.drop(index + 1) else emptyList()
        nowPlaying = PlayRequest(
            urls = listOfNotNull(source.address, source.backup).distinct(),
            title = info?.name?.ifBlank { null } ?: item.name,
            subtitle = source.title.takeIf { sources.size > 1 },
            queue = queue,
            item = item,
            startMs = if (fromStart) 0L else resumePosition(source.address),
            subtitles = source.subtitles,
        )
        addRecent(item)
    }

    fun openMovie(context: Context, item: MediaItem) = play(item)

    fun openEpisode(item: MediaItem, info: ContentInfo, source: SourceInfo) = playSource(item, info, source)

    fun playEpisode(item: MediaItem, episodes: List<Pair<Int, SourceInfo>>, source: SourceInfo) =
        playSource(item, ContentInfo(item.name, item.image, item.plot, null, episodes.map { it.second }), source)

    /** Plays the head of the queue; with nothing queued the player closes. */
    fun playNext() {
        val request = nowPlaying ?: return
        val next = request.queue.firstOrNull() ?: return closePlayer()
        nowPlaying = request.copy(
            urls = listOfNotNull(next.address, next.backup).distinct(), subtitle = next.title,
            key = System.nanoTime(), queue = request.queue.drop(1),
            startMs = resumePosition(next.address), subtitles = next.subtitles,
        )
    }

    /** A finished programme, from its catch-up address. */
    fun playCatchup(channel: MediaItem, entry: EpgEntry) {
        val at = SimpleDateFormat("dd/MM HH:mm", Locale.US).format(Date(entry.start))
        nowPlaying = PlayRequest(listOf(entry.address), entry.title, "${displayBase(channel.name)} · $at")
    }

    fun playEvent(e: LiveEvent) = playCatchup(e.channel, e.entry)

    /** HEVC failed to play here: heavy sources go last from now on (liveUrls). */
    fun markHevcBad() {
        hevcBad = true
        store.putText("hevc_bad", "1")
    }

    fun watchReminder(r: Reminder) {
        dueReminder = null
        play(MediaItem(MediaKind.LIVE, r.chid, r.channelName))
    }

    /** Progress of a movie or episode, keyed by the address playing; feeds continue-watching. */
    fun saveProgress(item: MediaItem, request: PlayRequest, position: Long, duration: Long) {
        val address = request.urls.firstOrNull() ?: return
        resume.put(address, JSONObject().put("item", item.toJson()).put("p", position).put("d", duration)
            .put("t", System.currentTimeMillis()))
        store.setResumeJson(resume.toString())
        rebuildContinue()
    }

    fun saveAudioTrack(request: PlayRequest, track: String) = store.putText("audio_track", track)

    /** Many dropped frames while playing: offer lite mode, as maybeSuggestLite does. */
    fun onPlaybackStats(request: PlayRequest, droppedFrames: Int, renderedFrames: Int, elapsedMs: Long) {
        if (liteMode || store.getText("lite_asked") == "1") return
        if (elapsedMs >= 60_000L && droppedFrames * 10 > renderedFrames + droppedFrames) { setLite(true); suggestLite = true }
    }

    /** Offered once, on a weak device that is not in lite mode yet; the offer arrives with lite mode on. */
    fun maybeSuggestLite() {
        if (liteMode || store.getText("lite_asked") == "1") return
        if (isLowRamDevice(getApplication())) { setLite(true); suggestLite = true }
    }

    fun setLite(on: Boolean) {
        liteMode = on
        // EliteApp builds the image loader from this setting at the next start.
        store.putText("lite_mode", if (on) "1" else null)
    }

    fun setKids(on: Boolean) {
        kidsMode = on
        store.setKidsMode(on)
        if (on) lockAdult()
        // Today's and replay events are built for one kids setting.
        eventsCache = null
        replayCache = null
        reloadToken++
    }

    fun setBeta(on: Boolean) {
        betaUpdates = on
        store.putText("beta_updates", if (on) "1" else null)
    }

    fun setFavRowVisible(on: Boolean) { showFavRow = on; store.setShowFavRow(on) }

    fun setRecentsVisible(on: Boolean) { showRecents = on; store.setShowRecents(on) }

    fun setTodayRowVisible(on: Boolean) { showTodayRow = on; store.putText("show_today", if (on) null else "0") }

    fun moveFavorite(item: MediaItem, delta: Int) {
        val from = favorites.indexOfFirst { it.id == item.id }
        if (from < 0 || from + delta !in favorites.indices) return
        favorites.add(from + delta, favorites.removeAt(from))
        store.saveList(favKey, favorites.toList())
    }

    fun isCategoryHidden(kind: MediaKind, category: StreamCategory) = isHidden(kind, category.id)

    fun setCategoryHidden(kind: MediaKind, category: StreamCategory, hidden: Boolean) {
        if (isHidden(kind, category.id) != hidden) toggleHidden(kind, category.id)
    }

    /** "Ocultar esta categoria" in the Live category menu, with a toast telling where to show it again. */
    fun hideCategory(category: StreamCategory, ctx: Context) {
        setCategoryHidden(MediaKind.LIVE, category, true)
        SafeToast.show(ctx, "\"" + category.name + "\" oculta. Para mostrar de novo: \"Categorias ocultas\", no fim desta lista", Toast.LENGTH_LONG)
    }

    /** Opened series: its episode count is kept, so new episodes can be marked later. */
    fun markSeen(item: MediaItem, info: ContentInfo) {
        if (item.kind != MediaKind.SERIES || epCounts.optInt(item.streamId, -1) == info.sources.size) return
        epCounts.put(item.streamId, info.sources.size)
        store.putText("ep_counts", epCounts.toString())
        infoVersion++
    }

    fun isSeriesWatched(item: MediaItem): Boolean = epCounts.has(item.streamId)

    suspend fun epgEntries(item: MediaItem) = fullEpg(item)

    /** Live channels whose name contains the text, accents and case aside. */
    suspend fun searchLive(q: String): List<MediaItem> = items(MediaKind.LIVE, null).filter { it.name.contemBusca(q) }

    /** Events on air now among today's events, for the live hero row. */
    val top10Live: List<LiveEvent>
        get() = eventsCache?.second.orEmpty().filter { it.entry.isNow }.take(10)

    /** The best rated titles among the category pages already loaded. */
    val editorPicks: List<MediaItem>
        get() = itemsCache.values.flatten().filter { (it.ratingValue ?: 0.0) >= 8.0 && it.imageUrl != null }
            .distinctBy { it.id }.sortedByDescending { it.ratingValue }.take(20)

    fun cycleVolume() = cycleVolumeBoost()

    /** Downloads from a live source for up to 8 s and suggests a maximum quality for the speed. */
    fun runSpeedTest() {
        speedResult = "Medindo a velocidade…"
        speedSuggestion = null
        viewModelScope.launch {
            val url = ensureLive().flatMap { it.addresses }.firstOrNull { it.startsWith("http") }
            val mbps = url?.let { withContext(Dispatchers.IO) { runCatching { downloadMbps(it) }.getOrNull() } }
            if (mbps == null) {
                speedResult = "Não foi possível medir a velocidade."
                return@launch
            }
            speedResult = String.format(Locale.US, "Velocidade: %.1f Mbps", mbps)
            val pick = when { mbps >= 15.0 -> "auto"; mbps >= 6.0 -> "HD"; else -> "SD" }
            speedSuggestion = pick.takeIf { it != maxQuality }
        }
    }

    private fun downloadMbps(url: String): Double {
        val start = SystemClock.elapsedRealtime()
        var bytes = 0L
        SecureDns.client.newCall(Request.Builder().url(url).build()).execute().use { r ->
            val input = r.body!!.byteStream()
            val buf = ByteArray(16_384)
            while (SystemClock.elapsedRealtime() - start < 8_000L) {
                val n = input.read(buf)
                if (n < 0) break
                bytes += n
            }
        }
        val ms = (SystemClock.elapsedRealtime() - start).coerceAtLeast(1L)
        return bytes * 8.0 / ms / 1000.0
    }

    /** Old app's credentials handed over by Migration, with the auth URL it used. */
    fun migrateLogin(user: String, pass: String, authUrl: String?) {
        if (!authUrl.isNullOrBlank()) store.authUrl = authUrl
        login(user, pass)
    }

    /** Back in view: re-verify the account and device, report usage, warm the P2P engine. */
    fun onForeground() {
        if (phase != Phase.READY) return
        reverifyNow(5L * 60_000L)
        checkDevice()
        sendUsage()
        val tvbus = Playback.tvbus
        val appContext = Playback.appContext
        if (tvbus != null && appContext != null && !tvbus.authUrl.isBlank()) {
            viewModelScope.launch(Dispatchers.IO) { foregroundWarmUp(appContext, tvbus) }
        }
    }

  sealed interface DeviceBlock {
    data class Conflict(val device: String, val city: String) : DeviceBlock

    data object Kicked : DeviceBlock
  }

  data class LiveEvent(val channel: MediaItem, val entry: EpgEntry, val others: Int)

  data class Reminder(
    val chid: String,
    val channelName: String,
    val title: String,
    val start: Long,
  )
}
