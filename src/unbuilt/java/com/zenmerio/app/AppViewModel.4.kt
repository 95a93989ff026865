package com.zenmerio.app

import android.app.Application
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmerio.app.data.EliteServer
import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.P2EliteClient
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.data.Store
import com.zenmerio.app.data.StreamCategory
import com.zenmerio.app.data.UserInfo
import com.zenmerio.app.p2p.Playback
import com.zenmerio.app.p2p.TvBusEngine
import com.zenmerio.app.p2p.TvCarEngine
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class AppViewModel(app: Application) : AndroidViewModel(app) {

    internal val store = Store(app)
    internal val client = P2EliteClient(store)

    var phase by mutableStateOf(Phase.BOOTING)
        private set
    var loginError by mutableStateOf<String?>(null)
        private set
    var user by mutableStateOf<UserInfo?>(null)
        private set
    var tab by mutableStateOf(Tab.LIVE)
        private set

    var username by mutableStateOf<String?>(null)
        private set
    var nowPlaying by mutableStateOf<PlayRequest?>(null)   // non-null = full-screen player
        internal set
    var reloadToken by mutableIntStateOf(0)
        private set
    var updateProgress by mutableStateOf<Float?>(null)
        internal set
    var betaUpdates by mutableStateOf(false)
        private set
    var migrateTo by mutableStateOf<String?>(null)
        private set
    var migrateProgress by mutableStateOf<Float?>(null)
        internal set
    var helperProgress by mutableStateOf<Float?>(null)
        internal set
    var notice by mutableStateOf<EliteServer.Notice?>(null)
        private set
    var minVersionCode by mutableIntStateOf(0)
        private set
    var deviceBlock by mutableStateOf<DeviceBlock?>(null)
        internal set
    var deviceBusy by mutableStateOf(false)
        internal set
    /**
     * A stored 0 or negative value means no sleep time.
     */
    var sleepAt by mutableStateOf<Long?>(store.getLong("sleep_at", 0).takeIf { it > 0 })
        private set
    var volumeBoost by mutableIntStateOf(store.getInt("volume_boost", 0))
        private set
    private var liveById: Map<String, LiveChannel> = emptyMap()

    // Live ids may carry a variant suffix: "<chid>@<variant>".
    internal fun splitLive(id: String): Pair<LiveChannel?, Int?> {
        val channel = liveById[id.substringBefore('@')]
        // Without '@', substringBefore returns the whole id and the variant is null. A non-numeric
        // suffix also gives a null variant.
        return Pair(channel, id.substringAfter('@', "").toIntOrNull())
    }

    internal fun stopEverything() { nowPlaying = null; TvBusEngine.stop(); TvCarEngine.stop() }

    private fun toItem(channel: LiveChannel): MediaItem =
        MediaItem(MediaKind.LIVE, channel.chid, channel.name, channel.logo, tag = channel.tags.firstOrNull()?.first, epgId = channel.epgId)

    private val itemsCache = HashMap<String, List<MediaItem>>()   // "<kind>|<tag>|all" -> merged pages
    private val routes = mutableStateListOf<Any>()
    var showRecents by mutableStateOf(store.getBool("show_recents", true))
        private set
    /**
     * A stored -1 (never set) maps to null rather than to either choice.
     */
    var sideMenu by mutableStateOf<Boolean?>(when (store.getInt("side_menu", -1)) { 0 -> false; 1 -> true; else -> null })
        private set
    var showFavRow by mutableStateOf(store.getBool("show_fav_row", true))
        private set
    var infoBand by mutableStateOf(store.getBool("info_band", true))
        private set
    var showTodayRow by mutableStateOf(store.getBool("show_today_row", true))
        private set
    /**
     * Without a stored value, lite mode defaults on below API 30.
     */
    var liteMode by mutableStateOf(store.getBool("lite_mode", Build.VERSION.SDK_INT < 30))
        private set
    var hevcBad by mutableStateOf(store.getBool("hevc_bad", false))
        private set

    var adultUnlocked by mutableStateOf(false); private set

    // Parental switch: adult categories stay hidden from category lists.
    var noAdult by mutableStateOf(store.getBool("no_adult", false)); private set
    var infoVersion by mutableIntStateOf(0)
        internal set
    var maxQuality by mutableStateOf<String?>(store.getString("max_quality", null)); private set
    var previousLive by mutableStateOf<MediaItem?>(null); private set

    private val reminders = mutableStateListOf<Reminder>()
    var kidsMode by mutableStateOf(false)
        private set
    var speedResult by mutableStateOf<String?>(null)
        private set
    var tabTaps by mutableIntStateOf(0)
        private set
    var voiceRequest by mutableIntStateOf(0)
        private set

    // Started more than an hour ago.
    private fun isReminderDue(r: Reminder) = r.start < System.currentTimeMillis() - 60 * 60_000  // 1 h after: really over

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
        val app = getApplication<Application>(); val u = username.takeIf { phase == Phase.READY }; val m = usageState(); val exp = if (u != null) user?.endTime else null
        viewModelScope.launch { EliteServer.sendUsage(app, u, m, exp) }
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
            if (list.size < 50 || byId.size == before) break
            page++
        }
        val all = byId.values.toList()
        // The result is cached even when paging stopped on an error, including an empty list from
        // a failed first page. Later calls return it without fetching again.
        itemsCache[key] = all
        return all
    }
}
