package com.zenmerio.app

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmerio.app.data.Brand
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.P2EliteClient
import com.zenmerio.app.data.Store
import com.zenmerio.app.data.VodGroup
import com.zenmerio.app.p2p.P2pLog
import com.zenmerio.app.p2p.Playback
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class AppViewModel(app: Application) : AndroidViewModel(app) {
    val store = Store(app)
    val client = P2EliteClient(store.deviceId())

    var phase by mutableStateOf(Phase.LOGGED_OUT)
    var loginError by mutableStateOf<String?>(null)
    // Usuário logado
    var user by mutableStateOf<String?>(null)

    var username by mutableStateOf("")

    var tab by mutableStateOf(Tab.HOME)

    val routes = mutableStateListOf<String>()

    // Reprodução em curso (null = player fechado)
    var nowPlaying by mutableStateOf<PlayRequest?>(null)
    val favorites = mutableStateListOf<MediaItem>()

    // Últimos reproduzidos
    val recents = mutableStateListOf<MediaItem>()

    var reloadToken by mutableIntStateOf(0)

    var update by mutableStateOf<String?>(null)
    var updateProgress by mutableStateOf<Int?>(null)
    var updateMsg by mutableStateOf<String?>(null)
    var updateRetry by mutableStateOf(false)

    /**
     * Only the exact text "1" turns beta updates on; a missing key means off.
     */
    var betaUpdates by mutableStateOf("beta_updates".let { store.getText(it) } == "1")
    var updateAvailable by mutableStateOf<String?>(null)

    var migrateTo by mutableStateOf<String?>(null)
    var migrateLater by mutableStateOf(false)
    var migrateProgress by mutableStateOf<Int?>(null)
    var migrateMsg by mutableStateOf<String?>(null)
    var helperProgress by mutableStateOf<Int?>(null)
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

    var notice by mutableStateOf<String?>(null)
    var minVersionCode by mutableIntStateOf(0)

    var deviceBlock by mutableStateOf<String?>(null)
    var deviceBusy by mutableStateOf(false)
    private val reported = HashMap<String, Long>()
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
    private val loadLock = Mutex()
    private var epg: Map<String, List<EpgEntry>>? = null
    @Volatile private var epgLoadedAt = 0L
    @Volatile private var epgFailedAt = 0L
    @Volatile private var epgRefreshing = false
    private var liveById: Map<String, LiveChannel> = emptyMap()
    private var liveByKey: Map<String, List<LiveChannel>> = emptyMap()
    /**
     * Concurrent map because group views may be filled from more than one coroutine.
     */
    val liveItemsCache = ConcurrentHashMap<String, List<MediaItem>>() // views por grupo (memoização)
    private var brandsCache: List<Brand>? = null
    @Volatile private var eventsCache: Pair<Long, List<MediaItem>>? = null
    @Volatile private var replayCache: Pair<Long, List<MediaItem>>? = null
    @Volatile private var lastLiveReload = 0L
    @Volatile private var lastReverify = 0L
    private var lastLive: MediaItem? = null
    private var lastErrorToast = 0L
    private var autoQualityMsg: String? = null
    private val itemsCache = HashMap<String, List<MediaItem>>()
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
    var noAdult by mutableStateOf(store.getText("no_adult") == "1")

    // retomada de VOD
    private val resume = runCatching {
        // Malformed saved JSON falls back to an empty object instead of failing the constructor.
        // The same applies to the other stored JSON blobs below.
        JSONObject(store.getResumeJson() ?: "{}")
    }.getOrElse { JSONObject() }

    val continueItems = mutableStateListOf<JSONObject>()

    // contagem de episódios por série
    val epCounts = runCatching {
        JSONObject(store.getText("ep_counts") ?: "{}")
    }.getOrElse { JSONObject() }

    var infoVersion by mutableIntStateOf(0)

    // heurísticas de canal esportivo e de títulos de evento
    val sportsChannel = Regex("(?i)esporte|sport|futebol|premiere|combate|ufc|espn|dazn|\\bge\\b|tnt sports|caz[e\u00e9]|nba|f[o\u00f3]rmula|band ?sports|xsports|golf|t[e\u00ea]nis")
    val eventTitle = Regex("(?i)\\s(x|vs\\.?|versus)\\s|ao vivo|brasileir|libertadores|sul-?americana|copa|champions|liga|campeonato|paulist|carioca|mineiro|ga[u\u00fa]cho|s[\u00e9e]rie [abc]\\b|final|semifinal|nba|nfl|ufc|f[o\u00f3]rmula|f1\\b|motogp|grande pr[e\u00ea]mio|gp |t[e\u00ea]nis|v[o\u00f4]lei|basquete|luta")
    val eventNoise = Regex("(?i)reprise|melhores momentos|compacto|resumo|programa|debate|mesa redonda|esporte espetacular|globo esporte|jornal|bate-?papo|bastidores|gols da rodada")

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
        viewModelScope.launch { }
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
                val due = reminders.firstOrNull { it.start in (now - 120_000)..(now + 30_000) }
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
        viewModelScope.launch { }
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
    val rxUhd = Regex("\\b(UHD|4K)\\b"); val rxFhd = Regex("\\bFHD\\b|FULL ?HD")
    val rxHd = Regex("\\bHD\\b"); val rxSd = Regex("\\bSD\\b"); val rxAlt = Regex("\\bALT")
    private val aggKeyCache = ConcurrentHashMap<String, String>()
    private val rankCache = ConcurrentHashMap<String, Int>()
    private val epgLock = Mutex()

}
