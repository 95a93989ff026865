package com.zenmerio.app

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.P2EliteClient
import com.zenmerio.app.data.Store
import com.zenmerio.app.net.Integrity
import com.zenmerio.app.net.Mirrors
import com.zenmerio.app.net.Telemetry
import com.zenmerio.app.p2p.P2pLog
import com.zenmerio.app.p2p.Playback
import com.zenmerio.app.p2p.TvBusEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class AppViewModel(application: Application) : AndroidViewModel(application) {
    @Volatile
    private var lastLiveReload = 0L
    private var live: List<LiveChannel>? = null
    private val store = Store(application)
    private val client = P2EliteClient()
    val routes = mutableStateListOf<String>()
    val favorites = mutableStateListOf<MediaItem>()
    val recents = mutableStateListOf<MediaItem>()
    private val loadLock = Mutex()
    private var liveById: Map<String, LiveChannel> = emptyMap()
    private var liveByKey: Map<String, List<LiveChannel>> = emptyMap()
    private val HEAVY: Regex
    private val resume: JSONObject
    private val goodSources: JSONObject
    @Volatile
    private var regionBest: Map<String, Int> = emptyMap()

    /**
     * This returns the whole resume key with the largest "t" among entries prefixed "KIND|".
     * Entries without "t" count as 0.
     */
    fun lastWatchedAddress(item: MediaItem): String? = resume.keys().asSequence()
        .mapNotNull { key -> resume.optJSONObject(key)?.let { key to it } }
        .filter { it.first.startsWith("${item.kind.name}|") }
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
                result.add(MediaItem(MediaKind.LIVE, streamId, displayBase(ch.name), ch.logo, label = label, epgId = ch.epgId))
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

    fun login(user: String, pass: String, remember: Boolean) {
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
                        TvBusEngine.start(appContext, tvbus)
                    }
                }
                viewModelScope.launch {
                    ensureLive()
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
}
