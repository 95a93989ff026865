package com.zenmerio.app

import android.app.Application
import android.os.SystemClock
import androidx.compose.runtime.mutableStateListOf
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
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("JoinDeclarationAndAssignment")
class AppViewModel(app: Application) : AndroidViewModel(app) {
    internal val store: Store
    internal val client: P2EliteClient

    private val recents = mutableStateListOf<MediaItem>()
    private var live: List<LiveChannel>? = null
    private var liveById: Map<String, LiveChannel> = emptyMap()
    private var liveByKey: Map<String, List<LiveChannel>> = emptyMap()
    internal val liveItemsCache = ConcurrentHashMap<String, List<MediaItem>>()
    private var groups: List<VodGroup>? = null
    private var epg: Map<String, List<EpgEntry>>? = null
    @Volatile private var epgFailedAt = 0L
    @Volatile private var epgLoadedAt = 0L
    @Volatile private var epgRefreshing = false
    private var brandsCache: List<Brand>? = null
    private val itemsCache = HashMap<String, List<MediaItem>>()
    private val infoCache = HashMap<String, ContentInfo>()
    private val qualityWords: Regex
    private val nonWord: Regex
    private val aggKeyCache = ConcurrentHashMap<String, String>()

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
            if (variants.size > 1) item.copy(title = displayBase(best.name)) else item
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
        setDeviceBlock(DeviceBlock.Kicked)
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

    private val epgLock = Mutex()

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
}
