package com.zenmerio.app

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.data.Store
import com.zenmerio.app.data.VodGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AppViewModel(app: Application) : AndroidViewModel(app) {

  private lateinit var store: Store
  private val network = Network()

  var playlistId by mutableStateOf<String?>(null); private set
  var isMine by mutableStateOf(false); private set
  var streamInfo by mutableStateOf<StreamInfo?>(null); private set
  var blocked by mutableStateOf<DeviceBlock?>(null); private set
  var deviceBusy by mutableStateOf(false); private set

  var status by mutableStateOf(ApiPut.Status())
  var sharedExpanded by mutableStateOf(false)
  var refreshing by mutableStateOf(false)

  var live by mutableStateOf<List<MediaItem>?>(null)
  var movies by mutableStateOf<List<MediaItem>?>(null)
  var series by mutableStateOf<List<MediaItem>?>(null)

  var hiddenCategories by mutableStateOf<List<String>>(emptyList()); private set
  var stats by mutableStateOf(Stats())
  var query by mutableStateOf("")

  var tab by mutableStateOf(Tab.HOME)
  var openFolder by mutableStateOf<String?>(null)
  var openSeries by mutableStateOf<MediaItem?>(null)
  var nowPlaying by mutableStateOf<PlayRequest?>(null); private set
  var kidsMode by mutableStateOf(false)
  var noAdult by mutableStateOf(false)
  var infoBand by mutableStateOf(false); private set
  var sideMenu by mutableStateOf<Boolean?>(null); private set
  val effectiveSideMenu: Boolean get() = sideMenu ?: (android.os.Build.MODEL == "Firestick4")
  var lastInput by mutableStateOf(0L)
  var reloadToken by mutableStateOf(0); private set
  var voiceRequest by mutableStateOf(0); private set
  private var groupsCache by mutableStateOf<List<VodGroup>?>(null)
  private val favorites = mutableStateListOf<MediaItem>()
  private val hiddenCats = mutableStateListOf<String>()
  private lateinit var resume: JSONObject
  private val reminders = mutableStateListOf<Reminder>()
  private var zapList: List<MediaItem> = emptyList()

  // Time the events were computed, and the events themselves.
  @Volatile
  private var eventsCache: Pair<Long, List<LiveEvent>>? = null

  private var scanned = false
  private var username = ""
  private var password = ""

  private fun playlistReq(pid: String) = PlaylistRequest(
    address = status.address,
    user = username,
    password = password,
    playlistId = pid,
    key = status.key,
  )

  suspend fun shortEpg(item: MediaItem): List<EpgEntry> {
    val now = System.currentTimeMillis()
    // Only entries that have not ended are kept, at most six.
    return fullEpg(item).filter { it.end > now }.take(6)
  }

  suspend fun sportsChannels(): List<MediaItem> {
    val channels = ensureLive()
    val kids = kidsMode
    return withContext(Dispatchers.Default) {
      channels.filter {
        it.name.contains("sport", ignoreCase = true) &&
          !(kids && it.name.contains("adult", ignoreCase = true))
      }
    }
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
    val out = withContext(Dispatchers.Default) {
      val now = System.currentTimeMillis()
      channels
        .filter { !(kids && it.name.contains("adult", ignoreCase = true)) }
        .mapNotNull { channel ->
          val entry = epg[channel.streamId.substringBefore('@')]
            ?.firstOrNull { it.start <= now && it.end > now }
            ?: return@mapNotNull null
          channel to entry
        }
        .groupBy { it.second.title }
        .map { (_, same) -> LiveEvent(same.first().first, same.first().second, same.size - 1) }
    }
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
      blocked = null
      deviceBusy = false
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

  fun setSideMenu(on: Boolean) {
    sideMenu = on
    store.putText("side_menu", if (on) "1" else "0")
  }

  interface DeviceBlock {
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
