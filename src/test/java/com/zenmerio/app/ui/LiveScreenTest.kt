/*
 * Launches MainActivity under Robolectric, signs in as demo through the AppViewModel it creates,
 * waits for the guide and the Live tab, and then drives the Compose UI with clicks, long presses
 * and keys. Every wait goes through until, which pumps the main looper and the compose clock,
 * because the app's network replies come back on the main thread. The assertions read screen text,
 * the stub's request log, toasts and vm.nowPlaying. The touch flag of open chooses the phone or
 * the TV layout.
 */
package com.zenmerio.app.ui

import android.app.ActivityManager
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.EliteApp
import com.zenmerio.app.MainActivity
import com.zenmerio.app.Phase
import com.zenmerio.app.ShadowIntegrity
import com.zenmerio.app.StubTest
import com.zenmerio.app.Tab
import com.zenmerio.app.data.MediaKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Live tab from the main screen, logged in as demo against the server replacement, behind the Integrity check. */
@OptIn(ExperimentalTestApi::class)
@Config(application = EliteApp::class, shadows = [ShadowIntegrity::class], instrumentedPackages = ["com.zenmerio.app.net"])
class LiveScreenTest : StubTest() {
    /**
     * The rule is empty because the content comes from the launched activity.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var vm: AppViewModel
    /**
     * It stays null until open launches the activity, so close skips tests that never opened it.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun close() { scenario?.close() }

    /** MainActivity on the Live tab; without a touchscreen the app takes the TV (wide) layout. */
    private fun open(touch: Boolean = true) {
        shadowOf(ctx.packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, touch)
        shadowOf(ctx.getSystemService(ActivityManager::class.java)).setMemoryClass(256) // no lite-mode suggestion
        // The view-model factory is a JVM-wide singleton holding the first test's Application: drop it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { vm = ViewModelProvider(it)[AppViewModel::class.java] }
        // The login finishes through the main looper, which until pumps until the phase is READY.
        vm.login("demo", "demo123")
        until { vm.phase == Phase.READY }
        // The guide loaded before leaving the home screen. A load that a screen leaving the composition
        // cuts short counts as a failed one for a minute (AppViewModel.ensureEpg); then the minute is let pass.
        var guide = false
        // Launched on Main so the view-model calls run on the thread where the app runs them; the
        // until below pumps that looper.
        CoroutineScope(Dispatchers.Main).launch {
            val item = vm.items(MediaKind.LIVE, null).first()
            // An empty guide means the first load was cut short. Moving the clock 61 s passes the
            // one-minute block, so the second call loads it again.
            if (vm.fullEpg(item).isEmpty()) { ShadowSystemClock.advanceBy(Duration.ofSeconds(61)); vm.fullEpg(item) }
            guide = true
        }
        until { guide }
        vm.select(Tab.LIVE)
        waitFor("Rede Sul")
    }

    /** Runs the main looper until [cond] holds: the app's network replies come back through it. */
    private fun until(cond: () -> Boolean) {
        // A 20-second wall-clock limit; on timeout the message lists the tab, phase, stub requests
        // and screen text.
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out; tab=${vm.tab} phase=${vm.phase} req=${stub.requests()}; on screen: " + texts() }
            shadowOf(Looper.getMainLooper()).idle()
            // Compose time advances 50 ms each round alongside the looper, so delays and
            // animations move on too.
            compose.mainClock.advanceTimeBy(50)
            Thread.sleep(20)
        }
    }

    /**
     * Reads the unmerged tree, so texts that are merged into a parent node are each listed.
     */
    private fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
        .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }

    private fun waitFor(text: String) = until { shown(text) }
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * The category menu opens from its button, labelled with the current category Abertos.
     */
    private fun menu() = compose.onNodeWithText("Abertos ▾").performClick()

    @Test fun listsTheCategoriesAndTheChannelsOfTheChosenOne() {
        open()
        assertTrue(shown("Canal Um") && shown("Notícias 24h"))
        menu()
        listOf("Aba TV em casa", "⭐ Minha Lista", "📡 Todos os canais", "Abertos").forEach { assertTrue(it, shown(it)) }
        // Esportes is picked inside the popup, because other nodes may carry the same text.
        compose.onNode(hasText("Esportes") and hasAnyAncestor(isPopup())).performClick()
        waitFor("Arena Futebol")
        // Rede Sul is not in Esportes, so it leaves the list.
        assertTrue(!shown("Rede Sul"))
    }

    @Test fun aChannelShowsItsCurrentProgrammeFromTheEpg() {
        open()
        // stubs/data/epg.tsv: 90-minute slots of three shows for Rede Sul, counted from the epoch.
        val shows = listOf("Rede Sul Notícias", "Campo e Lavoura", "Cinema Sul")
        // Epoch millis divided by 5,400,000 counts 90-minute slots, and mod 3 picks the show. At 2
        // h 15 min past the epoch, 8,100,000 / 5,400,000 = 1, which gives Campo e Lavoura.
        waitFor(shows[((System.currentTimeMillis() / 5_400_000) % 3).toInt()])
    }

    @Test fun longPressAddsAChannelToMinhaLista() {
        open()
        compose.onNodeWithText("Rede Sul").performTouchInput { longClick() }
        compose.onNodeWithText("♥ Adicionar à Minha Lista").performClick()
        assertEquals("♥ Rede Sul adicionado à Minha Lista", ShadowToast.getTextOfLatestToast())
        menu()
        compose.onNodeWithText("⭐ Minha Lista").performClick()
        // Canal Um disappearing marks the switch to Minha Lista.
        until { !shown("Canal Um") }
        assertTrue(shown("Rede Sul"))
    }

    /**
     * A 960 by 540 landscape screen, which together with no touchscreen gives the TV layout.
     */
    @Config(qualifiers = "w960dp-h540dp-land-mdpi")
    @Test fun onTvACategoryHidesFromItsMenuAndThePanelPreviewsTheChannel() {
        open(touch = false)
        // The tab bar has an "Esportes" too; the category comes after it.
        compose.onAllNodesWithText("Esportes").onLast().performTouchInput { longClick() }
        compose.onNodeWithText("Ocultar esta categoria").performClick()
        waitFor("Categorias ocultas (1)")
        // After hiding, only the tab bar's Esportes is left.
        assertEquals(1, compose.onAllNodesWithText("Esportes").fetchSemanticsNodes().size)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\"Esportes\" oculta."))
        // A request for a live media file shows that the side panel started a preview.
        assertTrue("the panel previews a channel", stub.requests().any { it.startsWith("GET /media/live/") })
    }

    @Test fun aPastProgrammeWithAnAddressPlaysAsCatchUp() {
        open()
        menu()
        compose.onNodeWithText("Aba TV em casa").performClick()
        // Waits for a guide entry whose text starts with ▶, then clicks the first one through its
        // OnClick action.
        until { compose.onAllNodes(hasTextStarting("▶ ")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasTextStarting("▶ ")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        until { vm.nowPlaying != null }
        // The single URL is on the catch-up path, not among the channel's live sources.
        assertTrue(vm.nowPlaying!!.urls.single().contains("/media/catchup/"))
    }

    @Test fun theGuidesAdultCategoryAsksForThePin() {
        open()
        menu()
        compose.onNodeWithText("Aba TV em casa").performClick()
        waitFor("Guia de canais")
        compose.onNodeWithText("🔒 Adultos").performClick()
        waitFor("Conteúdo adulto")
        // The adult channel stays hidden while the PIN prompt is shown.
        assertTrue(!shown("Canal Noite"))
    }

    @Test fun typingAChannelNumberSelectsIt() {
        open()
        // Digit keys go to the focused node, so focus comes first.
        compose.onNodeWithText("Canal Um").performSemanticsAction(SemanticsActions.RequestFocus)
        // Pressing 2 picks the channel numbered 2, Rede Sul.
        compose.onNodeWithText("Canal Um").performKeyInput { pressKey(Key.Two) }
        until { vm.nowPlaying != null }
        assertEquals("Rede Sul", vm.nowPlaying!!.title)
    }

    @Test fun selectingAChannelOpensThePlayerWithItsSources() {
        open()
        compose.onNodeWithText("Canal Um").performClick()
        until { vm.nowPlaying != null }
        val urls = vm.nowPlaying!!.urls
        // The player gets every source of the channel, both the http file and the tvbus address.
        assertTrue(urls.toString(), urls.any { it.endsWith("/media/live/canal-um.wav") } && "tvbus://canal-um" in urls)
    }

    /**
     * Matches a node if any of its text values starts with the prefix; orEmpty covers nodes that
     * have no text.
     */
    private fun hasTextStarting(prefix: String) = SemanticsMatcher("text starts with $prefix") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(prefix) }
    }
}
