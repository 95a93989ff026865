/*
 * Hosts PlayerScreen in a bare ComponentActivity and plays live channels, a movie and a series
 * against a stub server started for each test on a copy of its data, with two extra channels.
 * Setup gives Robolectric's codec shadows a raw audio decoder so the WAV streams decode, signs in,
 * and composes PlayerScreen keyed on the current request, so each new request gets a fresh screen.
 * The compose clock does not move by itself: until advances it together with the main looper and
 * snapshot notifications, and starts TVService when the app asks. The checks read vm state, screen
 * text, the stub's request log and its /v1/play reports.
 */
package com.zenmerio.app.ui

import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.key
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.tvbus.engine.TVService
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Phase
import com.zenmerio.app.ShadowIntegrity
import com.zenmerio.app.StubTest
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.net.Mirrors
import com.zenmerio.app.p2p.Playback
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import stubs.StubServer

/**
 * The player as MainScreen shows it (`PlayerScreen(vm, vm.nowPlaying)`), signed in as demo against the
 * server replacement. Its streams are WAV (audio/raw), so the test gives Robolectric's codec shadows a
 * raw decoder; the data adds a channel whose first source is missing and one whose sources all are.
 */
@OptIn(ExperimentalTestApi::class)
@Config(shadows = [ShadowIntegrity::class], instrumentedPackages = ["com.zenmerio.app.net"])
class PlayerTest : StubTest() {
    /** A plain activity to host the composition (ComponentActivity is not in the app's manifest). */
    class Host : TestRule {
        /**
         * Set in evaluate before the test body runs; the compose rule reaches it through its
         * activity getter.
         */
        lateinit var activity: ComponentActivity
        override fun apply(base: Statement, d: Description) = object : Statement() {
            override fun evaluate() {
                // setup takes the activity through create, start and resume; the finally block
                // stops and destroys it even when the test fails.
                val c = Robolectric.buildActivity(ComponentActivity::class.java).setup()
                activity = c.get()
                try { base.evaluate() } finally { c.pause().stop().destroy() }
            }
        }
    }

    // Effects on the main thread, as on a device (the rule's own effect dispatcher is unconfined).
    @get:Rule val ui = AndroidComposeTestRule(Host(), Dispatchers.Main) { it.activity }
    private lateinit var vm: AppViewModel

    @Before
    fun signIn() {
        // The shared stub is stopped and replaced by one serving a temporary copy of the data, so
        // stubs/data itself is never changed.
        stub.stop()
        val data = Files.createTempDirectory("stub-data")
        Files.list(Path.of("stubs/data")).forEach { Files.copy(it, data.resolve(it.fileName)) }
        // Channel 121 gets a missing first source and a working second one; channel 122 gets only
        // missing sources.
        Files.writeString(data.resolve("live.tsv"), Files.readString(data.resolve("live.tsv")) +
            "ch\t121\t1\tCanal Reserva\t0\t0\tA={base}/media/none/reserva.wav|B={base}/media/live/kids-mundo.wav\n" +
            "ch\t122\t1\tCanal Fora\t0\t0\tA={base}/media/none/fora-a.wav|B={base}/media/none/fora-b.wav\n")
        stub = StubServer.start(0, data)
        // The mirror setting is pointed at the new stub, and init is called again so it reads the
        // setting.
        System.setProperty("zenmerio.mirrors", stub.base())
        Mirrors.init(ctx)
        val raw = MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/raw") }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("raw").setCapabilities(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(raw).build()).build())
        // The decoder copies each input buffer to its output, since raw audio needs no decoding.
        ShadowMediaCodec.addDecoder("raw", ShadowMediaCodec.CodecConfig(4096, 4096) { inb, out -> out.put(inb) })
        vm = AppViewModel(ctx)
        vm.login("demo", "demo123")
        until { vm.phase == Phase.READY }
        // From here on, compose time moves only inside until.
        ui.mainClock.autoAdvance = false
        // key on the request's key makes each new request build a new PlayerScreen instead of
        // keeping the previous one's state.
        ui.setContent { EliteTheme { vm.nowPlaying?.let { key(it.key) { PlayerScreen(vm, it) } } } }
    }

    @After
    fun signOut() {
        // The wait for activePlayers to reach 0 sits in runCatching, so a timeout there does not
        // fail teardown.
        vm.closePlayer()
        runCatching { until { Playback.activePlayers == 0 } }
        vm.logout()
        // This vm was built directly rather than through a ViewModelProvider, so its scope is
        // cancelled here to stop its coroutines before the next test.
        vm.viewModelScope.cancel()
        Playback.appContext = null
        // Applies this test's last state writes, so the next test's composition starts idle.
        Snapshot.sendApplyNotifications()
    }

    /** Runs the app until [cond]: compose time and the main looper by [step] ms; the engine's service starts when asked. */
    private fun until(step: Long = 10, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out; the server saw ${stub.requests()}" }
            // Only a start request for TVService is served, by running its create and start
            // command.
            shadowOf(ctx).nextStartedService?.takeIf { it.component?.className == TVService::class.java.name }
                ?.let { Robolectric.buildService(TVService::class.java, it).create().startCommand(0, 1) }
            // Pending snapshot writes are applied before the clock moves, so compose sees state
            // the app changed off the main thread.
            Snapshot.sendApplyNotifications()
            ui.mainClock.advanceTimeBy(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(5)
        }
    }

    /** The players of the PlayerViews on screen (a closed player's view may linger until the next layout). */
    private fun players(): List<Player> {
        // Walks the view tree depth first, listing each view before its children.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        return views(ui.activity.window.decorView).mapNotNull { (it as? PlayerView)?.player }
    }

    private fun shows(text: String) = ui.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun streamed(path: String) = stub.requests().any { it.startsWith("GET $path") }

    private fun plays() = stub.received("/v1/play").map { JSONObject(it) }

    private fun live(chid: String): MediaItem {
        var list: List<MediaItem>? = null
        // items is a suspend call, so it runs in the vm's scope while until pumps the looper until
        // it sets list.
        vm.viewModelScope.launch { list = vm.items(MediaKind.LIVE, "1") }
        until { list != null }
        // A stream id may carry a suffix after @; only the part before it is compared.
        return list!!.first { it.streamId.substringBefore('@') == chid }
    }

    /** Pauses the player as soon as it starts (as from its controls), so the 2 s stream doesn't end under the test. */
    private fun hold() {
        // Started means asked to play and in a state from STATE_BUFFERING to STATE_READY, which
        // covers buffering and ready.
        fun started() = players().firstOrNull { it.playWhenReady && it.playbackState in Player.STATE_BUFFERING..Player.STATE_READY }
        // Steps of 1 ms, so the pause lands before the 2 s stream runs out.
        until(step = 1) { started() != null }
        started()!!.pause()
    }

    @Test
    fun liveChannelWithTvbusSourceAsksTheEngineAndLoadsItsLocalUrl() {
        vm.play(live("101"))
        until { vm.nowPlaying != null }
        assertEquals("tvbus://canal-um", vm.nowPlaying!!.urls.first())
        // A successful /v1/play report shows that the engine's local URL played.
        until { plays().any { it.getBoolean("ok") } }
        assertTrue(streamed("/p2p/broker/canal-um") && streamed("/p2p/stream/canal-um"))
    }

    @Test
    fun failingFirstSourceFallsBackToTheSecondAndReportsItsIndex() {
        vm.play(live("121"))
        until { plays().any { it.getBoolean("ok") } }
        assertTrue(streamed("/media/none/reserva.wav") && streamed("/media/live/kids-mundo.wav"))
        val report = plays().first { it.getBoolean("ok") }
        // src is 1, the index of the second source, which played after the first one failed.
        assertEquals("121" to 1, report.getString("chid") to report.getInt("src"))
    }

    @Test
    fun movieResumesFromItsSavedPositionAndSavesProgressOnClose() {
        val movie = MediaItem(MediaKind.MOVIE, "10001", "O Último Farol")
        val address = stub.base() + "/media/vod/10001.wav"
        // Saves 90 s into a title of 3,600,000 ms, one hour, so the next play should start there.
        vm.saveProgress(movie, PlayRequest(listOf(address), movie.name), 90_000, 3_600_000)
        vm.play(movie)
        until { vm.nowPlaying != null }
        assertEquals(90_000L, vm.nowPlaying!!.startMs)
        // 90 s is past the end of the 2 s stream: the player seeks there, the title ends and closes,
        // and the position saved is the stream's own end (no longer 90 s of an hour).
        until { vm.nowPlaying == null && vm.watchedFraction(address) == 1f }
    }

    @Test
    fun nextEpisodePlaysAfterTheLastOneEnds() {
        vm.play(MediaItem(MediaKind.SERIES, "20001", "Maré Alta"))
        until { streamed("/media/vod/20001-s1e1.wav") }
        // Steps of 100 ms, because the first episode has to play to its end before the next one is
        // asked for.
        until(step = 100) { streamed("/media/vod/20001-s1e2.wav") }
        assertEquals("20001-s1e2", vm.nowPlaying!!.urls.first().substringAfterLast('/').substringBefore('.'))
    }

    @Test
    fun zappingDownMovesToTheNextChannelOfTheList() {
        vm.play(live("101"))
        until { vm.nowPlaying != null && vm.zapList.isNotEmpty() }
        val list = vm.zapList
        // The index of channel 101 plus one, wrapped with the modulo, so after the last channel
        // comes the first.
        val next = list[(list.indexOfFirst { it.streamId.substringBefore('@') == "101" } + 1) % list.size]
        // The key must reach the player's focused node, so the test waits until something has
        // focus.
        until { ui.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }
        ui.onNode(isFocused()).performKeyInput { pressKey(Key.DirectionDown) }
        until { vm.nowPlaying?.liveItem?.streamId == next.streamId }
    }

    @Test
    fun moreDigitsThanAChannelNumberHoldAreLetGo() {
        vm.play(live("101"))
        until { ui.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }
        // Eleven nines, more digits than a channel number holds.
        ui.onNode(isFocused()).performKeyInput { repeat(11) { pressKey(Key.Nine) } }
        // 1.6 s on the main looper lets the digit entry's pending timers run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_600))
        // The extra digits select nothing, so channel 101 keeps playing.
        assertEquals("101", vm.nowPlaying?.liveItem?.streamId?.substringBefore('@'))
    }

    @Test
    fun sleepTimerCyclesFromThePanel() {
        vm.play(live("110"))
        hold()
        // Rounds the time left up to whole minutes: adding 59,999 ms before dividing by 60,000
        // turns 29 min 59.5 s into 30.
        fun minutesLeft() = (vm.sleepAt!! - System.currentTimeMillis() + 59_999) / 60_000
        // One click from off sets 30 minutes.
        ui.onNodeWithText("⏾ Timer: desligado").performClick()
        assertEquals(30L, minutesLeft())
        until { shows("desliga em 3") }
        // Waits until the clock passes the moment the timer was set, which is sleepAt less 30
        // minutes.
        until { System.currentTimeMillis() > vm.sleepAt!! - 30 * 60_000 }
        // A second click moves the timer from 30 to 60 minutes.
        ui.onNodeWithText("⏾ Timer:", substring = true).performClick()
        assertEquals(60L, minutesLeft())
        until { shows("desliga em 6") }
    }

    @Test
    fun allFailingChannelShowsPlaybackErrorWithRetry() {
        vm.play(live("122"))
        // Steps of 100 ms leave time for both missing sources to fail before the error screen
        // shows.
        until(step = 100) { shows("Não foi possível reproduzir") }
        assertNotNull(plays().firstOrNull { !it.getBoolean("ok") && it.getString("chid") == "122" })
        // The records are cleared, so only a request from the retry can match below.
        stub.clearRecords()
        ui.onNodeWithText("Tentar novamente").performClick()
        until { streamed("/media/none/fora-a.wav") }
    }
}
