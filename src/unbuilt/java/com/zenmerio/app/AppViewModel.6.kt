package com.zenmerio.app

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmerio.app.data.EliteServer
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.data.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppViewModel(app: Application) : AndroidViewModel(app) {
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
        setSleepAt(next?.let { System.currentTimeMillis() + it * 60000L })
    }

    fun cycleVolumeBoost() {
        // Levels run 0, 1, 2 and wrap back to 0.
        setVolumeBoost((volumeBoost + 1) % 3)
        // The value stored is read back from volumeBoost after the set, so it saves whatever level
        // setVolumeBoost left.
        store.putText("vol_boost", volumeBoost.toString())
    }

    fun dismissSuggestLite() {
        setSuggestLite(false)
        // Saved so the lite-mode suggestion stays dismissed across restarts.
        store.putText("lite_asked", "1")
    }

    fun dismissWhatsNew() {
        setWhatsNew(null)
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

    val adultUnlocked: Boolean
        get() = adultUnlockedState.value

    val apiVersion: String
        get() = client.apiVersion

    val askRemoveOld: Boolean
        get() = askRemoveOldState.value

    val betaUpdates: Boolean
        get() = betaUpdatesState.value

    val deviceBlock: DeviceBlock?
        get() = deviceBlockState.value

    val deviceBusy: Boolean
        get() = deviceBusyState.value

    val dueReminder: Reminder?
        get() = dueReminderState.value

    val expiryWarning: String?
        get() = expiryWarningState.value

    val focusRestoreId: String?
        get() = focusRestoreIdState.value

    val helperProgress: Float?
        get() = helperProgressState.value

    val hevcBad: Boolean
        get() = hevcBadState.value

    val infoBand: Boolean
        get() = infoBandState.value

    val infoVersion: Int
        get() = infoVersionState.intValue

    val kidsMode: Boolean
        get() = kidsModeState.value

    val lastCrash: String?
        get() = lastCrashState.value

    val lastInput: Long
        get() = lastInputState.value

    /** Category id to land on when entering Live directly (the user's last-watched group). */
    val lastLiveCategory: String?
        get() {
            var s = store.getText("last_live_cat")
            return s
        }

    val liteMode: Boolean
        get() = liteModeState.value

    val loginError: String?
        get() = loginErrorState.value

    val maxQuality: String?
        get() = maxQualityState.value

    val migrateLater: Boolean
        get() = migrateLaterState.value

    val migrateMsg: String?
        get() = migrateMsgState.value

    val migrateProgress: Float?
        get() = migrateProgressState.value

    val migrateTo: String?
        get() = migrateToState.value

    val minVersionCode: Int
        get() = minVersionCodeState.intValue

    val mustUpdate: Boolean
        get() = minVersionCode > 94

    val noAdult: Boolean
        get() = noAdultState.value

    val notice: EliteServer.Notice?
        get() = noticeState.value

    val nowPlaying: PlayRequest?
        get() = nowPlayingState.value

    val phase: Phase?
        get() = phaseState.value

    val previousLive: MediaItem?
        get() = previousLiveState.value

    val reloadToken: Int
        get() = reloadTokenState.intValue

    val savedPassword: String
        get() = store.password ?: ""

    /** The saved username (or the legacy login's), without the login domain suffix. */
    val savedUsername: String
        get() {
            val name = store.username ?: legacyLogin()?.first
            return name?.removeSuffix("@tv-login.example") ?: ""
        }

    val showFavRow: Boolean
        get() = showFavRowState.value

    val showRecents: Boolean
        get() = showRecentsState.value

    val showTodayRow: Boolean
        get() = showTodayRowState.value

    val sideMenu: Boolean?
        get() = sideMenuState.value

    val sleepAt: Long?
        get() = sleepAtState.value

    val speedResult: String?
        get() = speedResultState.value

    val speedSuggestion: String?
        get() = speedSuggestionState.value

    val suggestLite: Boolean
        get() = suggestLiteState.value

    val tab: Tab?
        get() = tabState.value

    val tabTaps: Int
        get() = tabTapsState.intValue

    val update: EliteServer.Update?
        get() = updateState.value

    val updateAvailable: EliteServer.Update?
        get() = updateAvailableState.value

    val updateMsg: String?
        get() = updateMsgState.value

    val updateProgress: Float?
        get() = updateProgressState.value

    val updateRetry: Boolean
        get() = updateRetryState.value

    val user: UserInfo?
        get() = userState.value

    val username: String?
        get() = usernameState.value

    val voiceRequest: Int
        get() = voiceRequestState.intValue

    val volumeBoost: Int
        get() = volumeBoostState.intValue

    val whatsNew: String?
        get() = whatsNewState.value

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
            setMigrateMsg("Permita que este app instale apps e toque em Instalar de novo.")
            return
        }
        viewModelScope.launch { installNewAppJob(this@AppViewModel, server, context) }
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
            setUpdateMsg("Permita que este app instale apps e toque em \"Instalar o TelaDownloader\" de novo.")
            return
        }
        // A non-null helperProgress means a download is already running, so a second tap starts
        // nothing.
        if (helperProgress != null) return
        viewModelScope.launch {
            installTelaDownloaderJob(this@AppViewModel, server, context)
        }
    }

    fun installUpdate(context: Context) {
        // Does nothing when no update is known.
        val u = update ?: return
        val server = EliteServer
        if (!server.canInstall(context)) {
            server.openInstallPermission(context)
            setUpdateMsg("Permita que o Elite P2P instale apps e toque em Atualizar de novo.")
            return
        }
        viewModelScope.launch { installUpdateJob(this@AppViewModel, context, u, server) }
    }

    fun isFavorite(item: MediaItem): Boolean = favorites.any { it.id == item.id }

    fun isHidden(kind: MediaKind, id: String) = hiddenCats.contains(hideKey(kind, id))

    suspend fun items(kind: MediaKind, categoryId: String?): List<MediaItem> {
        return if (kind != MediaKind.LIVE) {
            if (categoryId == null) return emptyList()
            // The cache key covers page 1 only, so only the first page is cached per kind and
            // category.
            val str = "${kind.name}|$categoryId|1"
            val cache = itemsCache
            val list = cache[str]
            if (list != null) return list
            val result = runCatching { client.tagPage(categoryId, 1, kind) }
            val e = result.exceptionOrNull()
            // Errors go to onError, and the caller gets an empty list instead of an exception.
            e?.let { err -> onError(err) }
            val cacheResult = itemsCache
            val safeList = result.getOrNull() ?: emptyList()
            // Empty results are not cached, so the next call asks the server again.
            if (safeList.isNotEmpty()) {
                cacheResult[str] = safeList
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
            return withContext(Dispatchers.Default) { buildLiveItems(categoryId, live, this@AppViewModel, kids, hidden, key) }
        }
    }
}
