/*
 * Runs AppViewModel the way the screens do, against the StubServer held in stub, with
 * ShadowIntegrity registered as a Robolectric shadow and the net package instrumented so that it
 * applies there. Work launched on Dispatchers.Main runs only when the Robolectric main looper is
 * idled, so until idles it in a loop and call wraps a suspend block in a Result. A new
 * AppViewModel on the same ctx stands for the next app start, so each check made after vm(null)
 * only passes if the state was reloaded from storage.
 */
package com.zenmerio.app

import android.os.Looper
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.Store
import com.zenmerio.app.net.Mirrors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/** AppViewModel as the screens drive it, against the server replacement, behind the Integrity check. */
@Config(shadows = [ShadowIntegrity::class], instrumentedPackages = ["com.zenmerio.app.net"])
class AppViewModelTest : StubTest() {

    /** Runs the main looper until cond holds; network calls finish on their own threads. */
    private fun until(cond: () -> Boolean) {
        // The loop has a 60 s deadline, after which check throws IllegalStateException("timed
        // out") instead of hanging the test.
        val end = System.currentTimeMillis() + 60_000
        while (!cond()) {
            // Each pass runs whatever the network threads have posted back to the paused main
            // looper since the last pass.
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** A suspend call run on the main dispatcher, as the screens run it. */
    private fun <T> call(block: suspend () -> T): T {
        // A Result keeps either the value or the exception, so a failing block is rethrown on the
        // test thread by getOrThrow and not lost inside launch.
        var r: Result<T>? = null
        // launch returns at once, and the block only starts when until idles the main looper.
        CoroutineScope(Dispatchers.Main).launch { r = runCatching { block() } }
        until { r != null }
        return r!!.getOrThrow()
    }

    /**
     * A new model (as on each app start), logged in as user from the login screen, which shows only with
     * no saved password (else the start's own login with the saved one would race it); null keeps the
     * saved login.
     */
    private fun vm(user: String? = "demo", pass: String = "demo123"): AppViewModel {
        if (user != null) Store(ctx).password = null
        return AppViewModel(ctx).also { vm ->
            if (user != null) vm.login(user, pass)
            // Both success (READY) and refusal (LOGGED_OUT) end LOGGING_IN, so callers assert
            // which one happened; with user null this waits for the login the start makes with the
            // saved password.
            until { vm.phase != Phase.LOGGING_IN }
        }
    }

    /**
     * first throws NoSuchElementException if no channel has that name.
     */
    private fun live(vm: AppViewModel, name: String) = call { vm.items(MediaKind.LIVE, null) }.first { it.name == name }

    /**
     * The inner call fetches the categories, and the items come from the first category's id.
     */
    private fun firstOf(vm: AppViewModel, kind: MediaKind) =
        call { vm.items(kind, call { vm.categories(kind) }.first().id) }

    @Test fun loginFillsUserFavouritesAndRecents() {
        val first = vm()
        assertEquals(Phase.READY, first.phase)
        assertEquals("demo", first.user?.username?.substringBefore('@'))
        val m = firstOf(first, MediaKind.MOVIE).first()
        first.toggleFavorite(m)
        first.addRecent(m)
        // The next start logs in with the saved credentials and reloads the account's lists.
        val again = vm(null)
        assertEquals(Phase.READY, again.phase)
        assertEquals(listOf(m.id), again.favorites.map { it.id })
        assertEquals(listOf(m.id), again.recents.map { it.id })
        // Each of the two models claims the device once, so two /v1/claim requests must reach the
        // server.
        until { stub.received("/v1/claim").size == 2 }
    }

    @Test fun refusedLoginSetsLoginError() {
        // Both pairs are refused; each refusal must set loginError and leave no user.
        for ((user, pass) in listOf("demo" to "errada", "antigo" to "antigo123")) {
            val vm = vm(user, pass)
            assertEquals(Phase.LOGGED_OUT, vm.phase)
            assertNotNull(vm.loginError)
            assertNull(vm.user)
        }
    }

    @Test fun migrationSignsInWithTheOldAppsCredentials() {
        val vm = AppViewModel(ctx)
        // The auth address is passed explicitly, here the server's /api/v2/auth path.
        vm.migrateLogin("demo", "demo123", stub.base() + "/api/v2/auth")
        until { vm.phase != Phase.LOGGING_IN }
        assertEquals(Phase.READY, vm.phase)
        assertEquals("demo", vm.user?.username?.substringBefore('@'))
    }

    @Test fun errorReportsAreLimitedToOnePerSubjectInTenMinutes() {
        val vm = vm()
        // Drops the requests recorded during login, so only these reports are counted.
        stub.clearRecords()
        // The first two calls repeat the same arguments, so only one of them is sent; the third
        // differs in its last argument and goes out, giving 2.
        vm.reportError("api", "Catálogo", "HTTP 500")
        vm.reportError("api", "Catálogo", "HTTP 500")
        vm.reportError("api", "Catálogo", "HTTP 502")
        until { stub.received("/v1/error").size >= 2 }
        // The pause gives a late third request time to arrive before the exact count is asserted.
        Thread.sleep(300)
        assertEquals(2, stub.received("/v1/error").size)
    }

    @Test fun logoutForgetsPasswordAndSession() {
        val vm = vm()
        vm.toggleFavorite(firstOf(vm, MediaKind.MOVIE).first())
        vm.logout()
        assertEquals(Phase.LOGGED_OUT, vm.phase)
        assertNull(vm.user)
        assertTrue(vm.favorites.isEmpty())
        assertNull(Store(ctx).password)
        // No saved password: the next start stays logged out, with the user name still offered.
        val next = vm(null)
        assertEquals(Phase.LOGGED_OUT, next.phase)
        // startsWith because the stored name can carry an '@' suffix, as the substringBefore in
        // the login test shows.
        assertTrue(next.savedUsername.startsWith("demo"))
    }

    @Test fun favouritesToggleAndMovePersist() {
        val vm = vm()
        val (a, b, c) = firstOf(vm, MediaKind.MOVIE).take(3)
        listOf(a, b, c).forEach(vm::toggleFavorite)
        // Each new favourite goes to the front, so toggling a, b, c gives c, b, a.
        assertEquals(listOf(c, b, a).map { it.id }, vm.favorites.map { it.id })
        // -1 moves one place toward the front: c, b, a becomes c, a, b; removing b then leaves c,
        // a, which the next start must reload.
        vm.moveFavorite(a, -1)
        vm.moveFavorite(c, -1) // already first: stays
        vm.toggleFavorite(b)
        assertFalse(vm.isFavorite(b))
        assertEquals(listOf(c, a).map { it.id }, vm(null).favorites.map { it.id })
    }

    @Test fun hiddenCategoriesLeaveListsAndPersist() {
        val vm = vm()
        val sports = call { vm.categories(MediaKind.LIVE) }.first { it.name == "Esportes" }
        // Hiding is keyed by kind and category id; it removes the category from categories and its
        // channels from the uncategorised list.
        vm.toggleHidden(MediaKind.LIVE, sports.id)
        assertFalse(call { vm.categories(MediaKind.LIVE) }.any { it.id == sports.id })
        assertFalse(call { vm.items(MediaKind.LIVE, null) }.any { it.name == "Arena Futebol" })
        assertTrue(vm(null).isHidden(MediaKind.LIVE, sports.id))
        vm.toggleHidden(MediaKind.LIVE, sports.id)
        assertTrue(call { vm.items(MediaKind.LIVE, null) }.any { it.name == "Arena Futebol" })
    }

    @Test fun recentsKeep24WithoutRepeats() {
        val vm = vm()
        // 30 distinct items with ids m1 to m30.
        val items = (1..30).map { MediaItem(MediaKind.MOVIE, "m$it", "Filme $it") }
        items.forEach(vm::addRecent)
        // After 30 adds the newest 24 remain (m30 down to m7); re-adding m21 moves it to the front
        // without a second copy, and m6 (items[5]) is gone.
        vm.addRecent(items[20])
        assertEquals(24, vm.recents.size)
        assertEquals(items[20].id, vm.recents.first().id)
        assertEquals(24, vm.recents.map { it.id }.toSet().size)
        assertFalse(vm.recents.any { it.id == items[5].id })
    }

    @Test fun continueWatchingFromSavedProgress() {
        val vm = vm()
        val (watching, finished) = firstOf(vm, MediaKind.MOVIE).take(2)
        // Out of a 1,000,000 ms duration, 120,000 is 12% and 990,000 is 99%, so only the first
        // stays in the continue row.
        for ((item, pos) in listOf(watching to 120_000L, finished to 990_000L)) {
            val info = call { vm.contentInfo(item.streamId) }!!
            // saveProgress takes vm.nowPlaying, so each title is played before its progress is
            // saved.
            vm.playSource(item, info, info.sources.first())
            vm.saveProgress(item, vm.nowPlaying!!, pos, 1_000_000L)
        }
        // Nearly finished titles leave the row.
        assertEquals(listOf(watching.id), vm.continueItems.map { it.id })
        val again = vm(null)
        assertEquals(listOf(watching.id), again.continueItems.map { it.id })
        val info = call { again.contentInfo(watching.streamId) }!!
        assertEquals(info.sources.first().address, again.lastWatchedAddress(watching))
        again.playSource(watching, info, info.sources.first())
        // The saved position is used as the start; fromStart = true starts at 0 instead.
        assertEquals(120_000L, again.nowPlaying?.startMs)
        again.playSource(watching, info, info.sources.first(), fromStart = true)
        assertEquals(0L, again.nowPlaying?.startMs)
        again.clearContinue()
        assertTrue(again.continueItems.isEmpty())
    }

    @Test fun liveChannelAggregatesQualityVariants() {
        val vm = vm()
        // single fails unless exactly one item starts with "Canal Um", so the quality variants
        // must be merged into one channel.
        val canal = call { vm.items(MediaKind.LIVE, null) }.single { it.name.startsWith("Canal Um") }
        assertEquals("Canal Um", canal.name)
        val variants = vm.liveVariants(canal)
        assertEquals(listOf("HD HD", "HD P2P", "SD"), variants.map { it.ext })
        assertTrue(vm.sameVariant(canal, variants.first()))
        // lowerVariant steps to the next entry in the variant list, and the last one has none.
        assertEquals("SD", vm.lowerVariant(variants.first())?.ext)
        assertNull(vm.lowerVariant(variants.last()))
    }

    @Test fun liveSourceOrder() {
        val vm = vm()
        val canal = live(vm, "Canal Um")
        // /v1/best names the channel's second source (the P2P one) for this region; SD's comes last.
        until { vm.liveUrls(canal).first().startsWith("tvbus://") }
        assertTrue(vm.liveUrls(canal).last().endsWith("canal-um-sd.wav"))
        // A source that played is remembered over the region's best, also on the next start.
        val hd = vm.liveUrls(canal).first { it.endsWith("canal-um.wav") }
        vm.rememberGoodSource(canal, hd)
        // also loads the live list in the new model before liveUrls is asked for.
        val again = vm(null).also { live(it, "Canal Um") }
        assertEquals(hd, again.liveUrls(canal).first())
        // With HEVC failing on this device, the 4K variant's sources go last.
        val esporte = live(vm, "Esporte Total")
        assertFalse(vm.liveUrls(esporte).takeLast(2).all { "4k" in it })
        vm.markHevcBad()
        assertTrue(vm.liveUrls(esporte).takeLast(2).all { "4k" in it })
        // The HEVC mark is reloaded by the next start.
        assertTrue(vm(null).hevcBad)
    }

    @Test fun playChannelZapAndEpisodes() {
        val vm = vm()
        val cat = call { vm.categories(MediaKind.LIVE) }.first { it.name == "Esportes" }
        val list = call { vm.items(MediaKind.LIVE, cat.id) }
        vm.play(list.first())
        // play works asynchronously, so the test waits for nowPlaying.
        until { vm.nowPlaying != null }
        // zapList is the category list the channel was played from.
        assertEquals(list.map { it.id }, vm.zapList.map { it.id })
        assertTrue(vm.nowPlaying!!.urls.isNotEmpty())
        vm.markLiveOk(vm.nowPlaying!!.liveItem!!)
        // zap(1) moves one channel forward in zapList, and previousLive keeps the channel left.
        vm.zap(1)
        until { vm.nowPlaying?.liveItem?.streamId == list[1].streamId }
        assertEquals(list.first().streamId, vm.previousLive?.streamId)
        // An episode queues the ones after it; playNext takes the queue, and at its end closes.
        val series = firstOf(vm, MediaKind.SERIES).first()
        val info = call { vm.contentInfo(series.streamId) }!!
        // The second-to-last episode leaves exactly one after it in the queue.
        vm.playSource(series, info, info.sources[info.sources.size - 2])
        assertEquals(1, vm.nowPlaying!!.queue.size)
        vm.playNext()
        // playNext plays the queued last episode, whose title becomes the subtitle; with the queue
        // empty, the next playNext sets nowPlaying to null.
        assertEquals(info.sources.last().title, vm.nowPlaying!!.subtitle)
        vm.playNext()
        assertNull(vm.nowPlaying)
    }

    @Test fun epgNowNextAndReminders() {
        val vm = vm()
        val canal = live(vm, "Canal Um")
        val upcoming = call { vm.shortEpg(canal) }
        assertTrue(upcoming.first().isNow)
        val next = upcoming[1]
        vm.toggleReminder(canal, next)
        assertTrue(vm.hasReminder(canal.streamId, next.start))
        assertTrue(vm(null).hasReminder(canal.streamId, next.start))
        // The maintenance loop (every 20 s) raises a reminder from 2 min before its start.
        val soon = next.copy(start = System.currentTimeMillis() + 90_000L)
        // 90 s ahead is inside the 2 min window, so the 21 s idleFor covers at least one 20 s pass
        // of the loop.
        vm.toggleReminder(canal, soon)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertEquals(soon.start, vm.dueReminder?.start)
        // The raised reminder is removed, while the later one, not yet due, stays.
        assertFalse(vm.hasReminder(canal.streamId, soon.start))
        assertTrue(vm.hasReminder(canal.streamId, next.start))
    }

    @Test fun seriesPrefetchMarksNewEpisodes() {
        val vm = vm()
        val series = firstOf(vm, MediaKind.SERIES).first()
        val info = call { vm.contentInfo(series.streamId) }!!
        // Seen when it had two episodes fewer.
        vm.markSeen(series, info.copy(sources = info.sources.drop(2)))
        assertTrue(vm.isSeriesWatched(series))
        val again = vm(null)
        // Before any prefetch, the new model knows no newer episode count.
        assertFalse(again.hasNewEpisodes(series))
        val version = again.infoVersion
        // A movie is passed along with the series; infoVersion rises when prefetched info is
        // stored, which until waits for.
        again.prefetchSeries(listOf(series, firstOf(again, MediaKind.MOVIE).first()))
        until { again.infoVersion > version }
        assertTrue(again.hasNewEpisodes(series))
        // Marking the full episode list as seen clears the flag.
        again.markSeen(series, info)
        assertFalse(again.hasNewEpisodes(series))
    }

    @Test fun expiryWarningInTheLastDays() {
        val maria = vm("maria", "maria123")
        // Logging in as maria sets a warning whose text contains "2 dias".
        assertTrue(maria.expiryWarning!!.contains("2 dias"))
        maria.expiryWarning = null
        maria.checkExpiry() // shown again only 4 h later
        assertNull(maria.expiryWarning)
        // The demo account gets no warning.
        assertNull(vm().expiryWarning)
    }

    @Test fun updateCheckAndMinVersionCode() {
        val vm = vm()
        // The automatic check runs on its own after login.
        until { vm.updateAvailable != null }
        // The automatic check only records the update; a manual one opens it, beta included.
        assertNull(vm.update)
        assertFalse(vm.mustUpdate)
        vm.setBeta(true)
        vm.checkUpdate(manual = true)
        // With beta on, the manual check offers versionCode 98.
        until { vm.update?.versionCode == 98 }
        // A server that requires a newer version opens the update by itself.
        stub.stop()
        val data = Files.createTempDirectory("stubdata")
        Files.list(Path.of("stubs/data")).forEach { Files.copy(it, data.resolve(it.fileName)) }
        val props = data.resolve("app.properties")
        Files.writeString(props, Files.readString(props).replace("minVersionCode=90", "minVersionCode=96"))
        // Port 0 lets the server pick a free port, and reassigning stub makes base() return the
        // new address.
        stub = StubServer.start(0, data)
        // The property gives the new base address, and Mirrors.init is run again so the app reads
        // it.
        System.setProperty("zenmerio.mirrors", stub.base())
        Mirrors.init(ctx)
        val forced = vm(null)
        until { forced.update != null }
        assertTrue(forced.mustUpdate)
    }

    @Test fun deviceConflictAndUseThisDevice() {
        val vm = vm()
        // Waits for the login's own claim before another device claims the account.
        until { stub.received("/v1/claim").isNotEmpty() }
        // Another device takes the account.
        (URL(stub.base() + "/v1/claim").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            // force true takes the account for the device id outra-tv with model Sala.
            outputStream.write("""{"user":"demo","id":"outra-tv","model":"Sala","force":true}""".toByteArray())
            check(responseCode == 200)
        }
        vm.checkDevice()
        until { vm.deviceBlock != null }
        // Conflict carries the model of the device holding the account.
        assertEquals("Sala", (vm.deviceBlock as AppViewModel.DeviceBlock.Conflict).device)
        vm.useThisDevice()
        // Waits until the conflict is gone and no device request is still in flight.
        until { vm.deviceBlock == null && !vm.deviceBusy }
        // This device holds the account again: the next check finds no conflict.
        val claims = stub.received("/v1/claim").size
        vm.checkDevice()
        until { stub.received("/v1/claim").size > claims }
        // Runs the main-looper work left by the last claim's answer before the final check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.deviceBlock)
    }

    @Test fun pinCheckAndChange() {
        val vm = vm()
        assertFalse(vm.checkPin("1234"))
        assertFalse(vm.adultUnlocked)
        // "0000" is the PIN accepted before any change, and accepting it unlocks adult content.
        assertTrue(vm.checkPin("0000"))
        assertTrue(vm.adultUnlocked)
        vm.lockAdult()
        // After the change the old PIN is refused and only the new one passes.
        vm.changePin("1234")
        assertFalse(vm.checkPin("0000"))
        assertTrue(vm.checkPin("1234"))
    }

    @Test fun kidsModeFiltersAdultContent() {
        val vm = vm()
        assertTrue(call { vm.categories(MediaKind.MOVIE) }.any { it.adult })
        vm.setKids(true)
        // In kids mode only the "Infantil" movie category remains, and adult live channels leave
        // the lists.
        assertEquals(listOf("Infantil"), call { vm.categories(MediaKind.MOVIE) }.map { it.name })
        assertTrue(call { vm.sportsChannels() }.isEmpty())
        assertFalse(call { vm.items(MediaKind.LIVE, null) }.any { it.name == "Canal Noite" })
        vm.setKids(false)
        assertTrue(call { vm.sportsChannels() }.isNotEmpty())
        // An account the server marks as adult-free loses the adult categories.
        val kids = vm("kids", "kids123")
        // noAdult is set asynchronously from the server's account data, so the test waits for it.
        until { kids.noAdult }
        assertFalse(call { kids.categories(MediaKind.MOVIE) }.any { it.adult })
    }
}
