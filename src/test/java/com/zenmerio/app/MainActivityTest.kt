/*
 * Drives MainActivity end to end under Robolectric on a leanback 960x540 dp screen, with
 * ShadowIntegrity passing the genuine check and the StubTest server answering every request. Each
 * test launches the activity through ActivityScenario and steers it through the Compose semantics
 * tree, clicking by OnClick action and typing into the opened editor. It polls with waitFor until
 * the expected text appears, then checks the view model's state, the Store values and the requests
 * the stub recorded. Tests that need a signed-in start write the saved login before they launch.
 */
package com.zenmerio.app

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.zenmerio.app.data.Store
import com.zenmerio.app.net.Mirrors
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

/** MainActivity's jobs, behind the Integrity check, on a 960x540 dp Android TV (the start itself: StartTest). */
@Config(application = EliteApp::class, shadows = [ShadowIntegrity::class], instrumentedPackages = ["com.zenmerio.app.net"], qualifiers = "w960dp-h540dp-land-mdpi")
class MainActivityTest : StubTest() {
    /**
     * An empty rule attaches to whichever activity ActivityScenario launches instead of starting
     * one itself, so each test chooses when to launch.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val main = "Início" // the first tab, on the top bar of the main screen

    @Before
    fun device() {
        // Robolectric keeps two AndroidX statics across tests that hold an earlier test's application:
        // the view-model factory and FileProvider's path roots.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Declaring the leanback feature makes the app see a TV device.
        shadowOf(ctx.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        shadowOf(ctx.getSystemService(ActivityManager::class.java)).setMemoryClass(256) // not a low-memory box
    }

    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    /**
     * onActivity runs the block on the main thread before it returns, so vm is set by the time of
     * the !!. The provider hands back the same instance held by the activity's view-model store.
     */
    private fun vm(s: ActivityScenario<MainActivity>): AppViewModel {
        var vm: AppViewModel? = null
        s.onActivity { vm = ViewModelProvider(it)[AppViewModel::class.java] }
        return vm!!
    }

    /** The login the old app left (prefs "bsprefer"), which the view model signs in with at start. */
    private fun savedLogin() {
        // commit() writes synchronously, so the values are stored before the activity is launched.
        ctx.getSharedPreferences("bsprefer", 0).edit().putString("USERNAME", "demo").putString("PASSWORD", "demo123").commit()
    }

    /**
     * Collects every text of every node in the unmerged tree (the true argument); only waitFor's
     * failure message uses it.
     */
    private fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
        .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }

    /** Waits for [condition], letting the app run meanwhile (results coming back from IO included). */
    private fun waitFor(condition: () -> Boolean) {
        // Polls every 50 ms for up to 15 s. waitForIdle first lets Compose finish its work, so the
        // condition sees the current screen. On timeout, check throws with the screen's texts and
        // the last 8 requests the stub received.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            compose.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "not reached; on screen: ${texts()}; server got: ${stub.requests().takeLast(8)}" }
            Thread.sleep(50)
        }
    }

    /**
     * True when at least one node's text equals text, or contains it when substring is set.
     */
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    private fun waitText(text: String, substring: Boolean = false) = waitFor { shown(text, substring) }

    /** Clicks through the node's click action, as OK on the remote does, wherever the node lies. */
    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Matches nodes whose whole text fits r, since matches needs the full string; for example,
     * \d{6} finds a six-digit code but not a seven-digit number.
     */
    private fun textMatching(r: Regex) = SemanticsMatcher("text ~ $r") { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.matches(r) } == true
    }

    /** On TV a field shows its value until OK opens the editor. */
    private fun type(label: String, value: String) {
        // waitText runs first so the field exists. The click opens its editor, and the node that
        // has a set-text action and the label text is that editor.
        waitText(label)
        click(label)
        compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)
    }

    /**
     * Counts sign-in requests only: paths containing /p2p/ also carry /auth but belong to the
     * service's own auth URL.
     */
    private fun loginRequests() = stub.requests().count { it.contains("/auth") && !it.contains("/p2p/") }

    @Test
    fun behindTheCheckTheLoginScreenShows() {
        launch().use {
            waitText("Entre com seu usuário e senha")
            assertTrue(shown("Entrar pelo celular"))
            assertFalse(shown("Versão não oficial"))
        }
    }

    @Test
    fun formLoginReachesTheMainScreen() {
        launch().use {
            // The spaces around the name stay in what is typed, and the sign-in still has to
            // succeed with them.
            type("Usuário", " demo ")
            type("Senha", "demo123")
            click("Entrar")
            waitText(main)
            assertEquals(Phase.READY, vm(it).phase)
        }
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        launch().use {
            type("Usuário", "demo")
            type("Senha", "errada")
            click("Entrar")
            waitText("Senha incorreta", substring = true)
            assertTrue(shown("Entrar"))
        }
    }

    @Test
    fun anEmptyUserKeepsTheButtonFromLoggingIn() {
        launch().use {
            type("Senha", "demo123")
            click("Entrar")
            compose.waitForIdle()
            assertEquals(Phase.LOGGED_OUT, vm(it).phase)
            // No /auth request at all shows that the empty name stopped the click before any
            // network call.
            assertEquals(0, loginRequests())
        }
    }

    @Test
    fun qrPairingCompletesThroughThePairingPageAndLogsIn() {
        launch().use {
            val code = textMatching(Regex("\\d{6}"))
            // The pairing code is the only six-digit text on screen. The test waits for it, then
            // reads its value to build the phone's page URL.
            waitFor { compose.onAllNodes(code).fetchSemanticsNodes().isNotEmpty() }
            val shown = compose.onNode(code).fetchSemanticsNode().config[SemanticsProperties.Text].first().text
            // The phone: the QR code's page, filled in and sent.
            val page = URL("${stub.base()}/p/$shown").openConnection() as HttpURLConnection
            page.requestMethod = "POST"
            page.doOutput = true
            page.outputStream.use { it.write("username=demo&password=demo123".toByteArray()) }
            assertEquals(200, page.responseCode)
            // Advancing the Compose clock past 3 s triggers the next poll without a real wait.
            compose.mainClock.advanceTimeBy(3_100) // the panel polls every 3 s
            waitText(main)
        }
    }

    @Test
    fun theCrashDialogShowsASavedCrashOnce() {
        val app = ctx as EliteApp
        // Calls the installed default handler directly on a made-up thread, so a crash is saved
        // without killing the test. The dialog must then name both the exception and the thread.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread("worker"), IllegalStateException("boom"))
        launch().use {
            waitText("O app encontrou um erro")
            assertTrue(shown("IllegalStateException: boom", substring = true))
            assertTrue(shown("Thread: worker", substring = true))
            click("Fechar")
            compose.waitForIdle()
            assertFalse(shown("O app encontrou um erro"))
        }
        // Null here means the shown crash was taken out of storage, which is why the second launch
        // shows no dialog.
        assertNull(EliteApp.takeLastCrash(app))
        launch().use {
            waitText("Entrar")
            assertFalse(shown("O app encontrou um erro"))
        }
    }

    @Test
    fun theUpdateDialogDownloadsAndStartsTheInstall() {
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        savedLogin()
        launch().use {
            waitText(main)
            click("Conta")
            click("Verificar atualização")
            waitText("Nova versão 0.9.80")
            click("Atualizar")
            // Robolectric's installer answers a committed session at once, with no status, which
            // InstallResult takes as a failure: it opens the system installer on the downloaded APK.
            waitFor { shadowOf(ctx).peekNextStartedActivity() != null }
            // Exactly one install session is opened, the APK is fetched from the stub, and the
            // fallback intent views a package archive.
            assertEquals(1, ctx.packageManager.packageInstaller.mySessions.size)
            assertTrue(stub.requests().any { it.startsWith("GET /apk/zenmerio-0.9.80.apk") })
            val install = shadowOf(ctx).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
        }
    }

    @Test
    fun aSecondDevicesClaimShowsTheDeviceBlockAndUseThisDeviceTakesItBack() {
        // Claims the account for another device on the stub before launch, so the saved login
        // meets a device that already holds it.
        val claim = URL("${stub.base()}/v1/claim").openConnection() as HttpURLConnection
        claim.requestMethod = "POST"
        claim.doOutput = true
        claim.outputStream.use { it.write("""{"user":"demo","id":"sala-tv","model":"TV da sala"}""".toByteArray()) }
        assertEquals(200, claim.responseCode)
        savedLogin()
        launch().use {
            waitText("Conta em uso em outro aparelho")
            assertTrue(shown("TV da sala", substring = true))
            click("Continuar neste aparelho")
            waitFor { !shown("Conta em uso em outro aparelho") }
            // Taking the account back is a second claim sent with force set to true.
            assertTrue(stub.received("/v1/claim").any { it.contains("\"force\":true") })
            assertTrue(shown(main))
        }
    }

    @Test
    fun whatsNewShowsOnce() {
        // A pending whats-new record is written straight into the Store. After OK dismisses it,
        // the second launch must not show it again.
        Store(ctx).putText("whats_new", "94|0.9.75|Guia de canais mais rápido.")
        savedLogin()
        launch().use {
            waitText("Novidades")
            assertTrue(shown("Guia de canais mais rápido.", substring = true))
            click("OK")
        }
        launch().use {
            waitText(main)
            assertFalse(shown("Novidades"))
        }
    }

    @Test
    fun theLiteSuggestionsNoThanksTurnsLiteModeOff() {
        // A low-RAM device makes the app turn lite mode on by itself and then ask, so lite_mode is
        // 1 before the answer. No thanks clears lite_mode and sets lite_asked.
        shadowOf(ctx.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        savedLogin()
        launch().use {
            waitText("Melhore o desempenho?")
            assertTrue(vm(it).liteMode)
            assertEquals("1", Store(ctx).getText("lite_mode"))
            click("Não, obrigado")
            compose.waitForIdle()
            assertFalse(shown("Melhore o desempenho?"))
            assertFalse(vm(it).liteMode)
            assertNull(Store(ctx).getText("lite_mode"))
            assertEquals("1", Store(ctx).getText("lite_asked"))
        }
    }

    @Test
    fun theTelaDownloaderInstallDownloadsAndStartsItsInstall() {
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        launch().use {
            val vm = vm(it)
            // Calls the view model directly with the activity; no screen step is driven here.
            it.onActivity { a -> vm.installTelaDownloader(a) }
            // Waits on either outcome, so a failed download ends the wait through updateMsg
            // instead of after the full 15 s, and the assertNull then reports it.
            waitFor { shadowOf(ctx).peekNextStartedActivity() != null || vm.updateMsg != null }
            assertNull(vm.updateMsg)
            val install = shadowOf(ctx).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertTrue(install.data.toString().endsWith("teladownloader.apk"))
            assertTrue(stub.requests().any { it.startsWith("GET /apk/teladownloader.apk") })
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun theScreensaverShowsAfterTheIdleTimeAndAKeyHidesIt() {
        savedLogin()
        launch().use {
            waitText(main)
            // The screensaver is detected by a clock text of the form dd:dd, and none shows before
            // the idle time passes.
            val clock = textMatching(Regex("\\d\\d:\\d\\d"))
            fun saver() = compose.onAllNodes(clock).fetchSemanticsNodes().isNotEmpty()
            assertFalse(saver())
            // Focus goes to the first tab so the later key press has a focused node to receive it.
            compose.onNodeWithText(main).performSemanticsAction(SemanticsActions.RequestFocus)
            // 600 000 ms, ten minutes, on the Compose clock, enough to pass the idle time.
            compose.mainClock.advanceTimeBy(600_000)
            waitFor { saver() }
            // A D-pad right press counts as activity and must hide the saver.
            compose.onNodeWithText(main).performKeyInput { pressKey(Key.DirectionRight) }
            waitFor { !saver() }
        }
    }

    @Test
    fun aMustUpdateConfigShowsTheMustUpdateScreen() {
        // A config that requires a newer version than this one (94).
        val dir = Files.createTempDirectory("stubdata")
        // Copies the stub's data folder to a temp directory so app.properties can be changed
        // without touching the shared files.
        Files.list(Paths.get("stubs/data")).use { files -> files.forEach { Files.copy(it, dir.resolve(it.fileName)) } }
        val props = dir.resolve("app.properties")
        // Raising minVersionCode from 90 to 96 puts it above this version, 94, so the config
        // demands an update.
        Files.writeString(props, Files.readString(props).replace("minVersionCode=90", "minVersionCode=96"))
        // Replaces the server started in startStub with one serving the changed copy, and re-reads
        // Mirrors so the app uses the new port; stopStub later stops this one.
        stub.stop()
        stub = StubServer.start(0, dir)
        System.setProperty("zenmerio.mirrors", stub.base())
        Mirrors.init(ctx)
        launch().use {
            waitText("Atualização necessária")
            waitText("Atualizar agora para 0.9.80")
        }
    }
}
