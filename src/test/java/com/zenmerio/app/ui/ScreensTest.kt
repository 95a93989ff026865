/*
 * Runs the app's tab screens and routes under Robolectric on a tall phone-sized screen, with the
 * Integrity shadow in place. Each test first calls start(), which launches MainActivity, logs in
 * as demo through the activity's own view model and waits for the main screen. Tests then switch
 * tabs through vm.select, click nodes through their semantics click action, and wait with see,
 * gone or until. Those helpers repeatedly advance the main looper and the compose clock until a
 * condition holds. scenario and vm are shared by all helpers and are set only by start(). close()
 * tears the scenario down after each test.
 */
package com.zenmerio.app.ui

import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.EliteApp
import com.zenmerio.app.MainActivity
import com.zenmerio.app.Phase
import com.zenmerio.app.Route
import com.zenmerio.app.ShadowIntegrity
import com.zenmerio.app.StubTest
import com.zenmerio.app.Tab
import com.zenmerio.app.data.MediaKind
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The tab screens and routes, through MainActivity's MainScreen against the server replacement, behind the Integrity check. */
@Config(application = EliteApp::class, shadows = [ShadowIntegrity::class], instrumentedPackages = ["com.zenmerio.app.net"], qualifiers = "w411dp-h2400dp")
class ScreensTest : StubTest() {
    /**
     * An empty rule is used because ActivityScenario launches the activity, not the rule; the rule
     * still finds the composition of the activity that is showing.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Taken from the launched activity, so it is the same instance the screens observe; tests read
     * and drive the app's state through it.
     */
    private lateinit var vm: AppViewModel

    /** Starts the app on a phone, logs in as demo and waits for the main screen. */
    private fun start() {
        // Set before launch, so anything the activity reads at startup sees a touchscreen.
        shadowOf(ctx.packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true)
        // Robolectric keeps AndroidX's static view-model factory across tests, and with it the first
        // test's Application (and so its preferences): drop it, so this test's view model gets this app.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // onActivity runs on the main thread, so login starts where the view model's state is
        // observed.
        scenario.onActivity { vm = ViewModelProvider(it)[AppViewModel::class.java]; vm.login("demo", "demo123") }
        until { vm.phase == Phase.READY }
        // The lite-mode offer may come up once the main screen shows; it is not part of these jobs.
        until { vm.suggestLite || compose.onAllNodesWithText("Início").fetchSemanticsNodes().isNotEmpty() }
        // Declining the offer closes it before any test step looks for nodes.
        if (vm.suggestLite) click("Obrigado")
    }

    /**
     * The guard covers a start() that threw before scenario was assigned.
     */
    @After fun close() { if (::scenario.isInitialized) scenario.close() }

    /** Runs the main looper (where the view model's coroutines resume, its clock moving on) and the composition until [cond] holds. */
    private fun until(cond: () -> Boolean) {
        // The deadline is 20 s of wall-clock time, separate from the simulated time advanced
        // below.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // The looper runs first so pending coroutines resume, then 50 ms of compose time lets
            // frames and animations move, then the rule waits for idle before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); compose.mainClock.advanceTimeBy(50); compose.waitForIdle()
            if (cond()) return
            // On timeout this throws IllegalStateException, and the message lists the texts of the
            // nodes on screen to show what appeared instead.
            check(System.currentTimeMillis() < end) {
                "timed out; on screen: " + compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().map { it.config.getOrNull(SemanticsProperties.Text) }
            }
            // Gives background threads real time between rounds.
            Thread.sleep(20)
        }
    }
    /**
     * Only selects the tab; callers follow with see() to wait for the new screen.
     */
    private fun tab(t: Tab) { compose.runOnIdle { vm.select(t) } }
    /**
     * Matches the whole text unless sub is true; it returns once at least one node shows the text.
     */
    private fun see(text: String, sub: Boolean = false) = until { compose.onAllNodesWithText(text, substring = sub).fetchSemanticsNodes().isNotEmpty() }
    private fun gone(text: String, sub: Boolean = false) = until { compose.onAllNodesWithText(text, substring = sub).fetchSemanticsNodes().isEmpty() }
    /** Clicks (through its click action) the first clickable node that shows [text], or has it as content description. */
    private fun click(text: String, desc: Boolean = false) {
        // Searches the merged tree, so a button whose child Text carries the label matches as one
        // clickable node.
        val m = (if (desc) hasContentDescription(text) else hasText(text)) and hasClickAction()
        until { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        // Fires the OnClick action directly instead of a touch gesture. When several nodes match,
        // the first one is used.
        compose.onAllNodes(m)[0].performSemanticsAction(SemanticsActions.OnClick)
    }
    /**
     * Goes through the activity's back dispatcher, the same path system back takes.
     */
    private fun back() { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }

    @Test
    fun eachTabOpensWithData() {
        start()
        see("Todos os filmes")                          // home: a category row of the catalogue
        tab(Tab.MOVIES); see("Categorias"); see("Ação e Aventura")
        tab(Tab.SERIES); see("NOVELAS Clássicas")
        tab(Tab.SPORTS); see("Esportes"); see("Canais de esporte", sub = true)
        tab(Tab.FAVORITES); see("Você ainda não marcou nenhum favorito", sub = true)
        tab(Tab.SEARCH); see("O que você quer assistir?")
        tab(Tab.ACCOUNT); see("Usuário"); see("demo")
    }

    @Test
    fun movieCategoryOpensItsGridAndBackReturns() {
        start(); tab(Tab.MOVIES)
        click("Comédia")                                // its chip in the movie groups
        see("títulos", sub = true); see("A Casa das Marés")
        // The grid opens as a Category route pushed onto vm.routes.
        assertTrue(vm.routes.last() is Route.Category)
        back(); see("Categorias")
        // Back pops that route, leaving the stack empty and the Movies tab showing.
        assertTrue(vm.routes.isEmpty())
    }

    @Test
    fun seriesDetailShowsTwoSeasonsAndTheirEpisodes() {
        start(); tab(Tab.SERIES)
        // Poster tiles are found by content description, not by text.
        click("Maré Alta", desc = true)
        see("TEMPORADA 1"); see("TEMPORADA 2"); see("4. T1 E4 · Episódio 4")
        click("TEMPORADA 2")
        // Switching seasons replaces the episode list, so the season 1 episode must vanish.
        see("3. T2 E3 · Episódio 3"); gone("4. T1 E4 · Episódio 4")
    }

    @Test
    fun favouriteFromDetailShowsInFavouritesAndOrganizeMovesIt() {
        start(); tab(Tab.MOVIES)
        for (title in listOf("Noite em Lisboa", "O Último Farol")) {
            // Each round opens a title, adds it, waits for the button label to change, then goes
            // back to the movie list.
            click(title, desc = true); click("Minha Lista"); see("Na Minha Lista"); back(); see("Categorias")
        }
        tab(Tab.FAVORITES); see("Filmes (2)")
        click("Organizar"); see("1. O Último Farol")   // the newest favourite comes first
        // Moving the first row down turns [O Último Farol, Noite em Lisboa] into [Noite em Lisboa,
        // O Último Farol], and the view model's list follows.
        click("↓"); see("1. Noite em Lisboa")
        assertEquals(listOf("Noite em Lisboa", "O Último Farol"), vm.favorites.map { it.name })
    }

    @Test
    fun hiddenCategoryLeavesMoviesUntilShownAgain() {
        start(); tab(Tab.MOVIES); see("Comédia")
        // Fetches the real category id; first() throws NoSuchElementException if no category is
        // named Comédia.
        val comedy = runBlocking { vm.allCategories(MediaKind.MOVIE) }.first { it.name == "Comédia" }
        compose.runOnIdle { vm.toggleHidden(MediaKind.MOVIE, comedy.id) }
        see("Ação e Aventura"); gone("Comédia")
        tab(Tab.ACCOUNT); click("Ocultar / mostrar categorias")
        see("Comédia"); click("Mostrar")
        // Showing it again reloads the content, which closes the dialog.
        gone("Categorias ocultas"); tab(Tab.MOVIES); see("Comédia")
    }

    @Test
    fun searchFindsAMovieAndAChannel() {
        start(); tab(Tab.SEARCH)
        // onNode requires exactly one match, so the screen must have a single text field.
        val field = compose.onNode(hasSetTextAction())
        field.performTextInput("Sul")
        see("Canais (1)"); see("Rede Sul"); see("Filmes e séries (1)"); see("Fronteira Sul")
        // Clearing first is needed because performTextInput adds to the existing text.
        field.performTextClearance(); field.performTextInput("zzzz")
        see("Nada encontrado"); gone("Rede Sul")
        field.performTextClearance()
        // An empty query brings back the prompt and removes the no-results message.
        see("O que você quer assistir?"); gone("Nada encontrado")
    }

    @Test
    fun kidsModeHidesTheAdultCategoryAndLeavingItWantsThePin() {
        start(); tab(Tab.MOVIES); click("Categorias"); see("🔒 Adultos")
        tab(Tab.ACCOUNT); click("Modo Kids: desligado"); see("Modo Kids: ligado (sair)")
        tab(Tab.MOVIES); click("Categorias"); see("Infantil"); gone("🔒 Adultos")
        tab(Tab.ACCOUNT); click("Modo Kids: ligado (sair)"); see("Sair do Modo Kids")
        // 1234 is rejected, so kids mode stays on.
        for (d in listOf("1", "2", "3", "4")) click(d)
        see("PIN incorreto")
        assertTrue(vm.kidsMode)
    }

    @Test
    fun logoutReturnsToLogin() {
        start(); tab(Tab.ACCOUNT)
        // The first click opens a confirmation dialog and the second confirms it.
        click("Sair da conta"); click("Sair")
        see("Entrar"); assertEquals(Phase.LOGGED_OUT, vm.phase)
    }
}
