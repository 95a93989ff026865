package com.zenmerio.app

import android.app.ActivityManager
import android.content.Intent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import com.zenmerio.app.data.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files

/** MainActivity's jobs, behind the Integrity check, on a 960x540 dp TV. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = [ShadowIntegrity::class], instrumentedPackages = ["com.zenmerio.app.net"])
class MainActivityTest {
    companion object {
        @JvmField @ClassRule val setting = AppHost.Setting()
    }

    @get:Rule val host = AppHost()

    private val main = "Início" // the first tab, on the top bar of the main screen

    /** On TV a field shows its value until OK opens the editor. */
    private fun type(label: String, value: String) {
        host.waitText(label)
        host.click(label)
        host.compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)
    }

    private fun loginRequests() = host.server.requests().count { it.contains("/auth") && !it.contains("/p2p/") }

    @Test
    fun behindTheCheckTheLoginScreenShows() {
        host.launch().use {
            host.waitText("Entre com seu usuário e senha")
            assertTrue(host.shown("Entrar pelo celular"))
            assertFalse(host.shown("Versão não oficial"))
        }
    }

    @Test
    fun formLoginReachesTheMainScreen() {
        host.launch().use {
            type("Usuário", " demo ")
            type("Senha", "demo123")
            host.click("Entrar")
            host.waitText(main)
            assertEquals(Phase.READY, host.vm(it).phase)
        }
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        host.launch().use {
            type("Usuário", "demo")
            type("Senha", "errada")
            host.click("Entrar")
            host.waitText("Senha incorreta", substring = true)
            assertTrue(host.shown("Entrar"))
        }
    }

    @Test
    fun anEmptyUserKeepsTheButtonFromLoggingIn() {
        host.launch().use {
            type("Senha", "demo123")
            host.click("Entrar")
            host.compose.waitForIdle()
            assertEquals(Phase.LOGGED_OUT, host.vm(it).phase)
            assertEquals(0, loginRequests())
        }
    }

    @Test
    fun qrPairingCompletesThroughThePairingPageAndLogsIn() {
        host.launch().use {
            val code = host.textMatching(Regex("\\d{6}"))
            host.waitFor { host.compose.onAllNodes(code).fetchSemanticsNodes().isNotEmpty() }
            val shown = host.compose.onNode(code).fetchSemanticsNode().config[SemanticsProperties.Text].first().text
            // The phone: the QR code's page, filled in and sent.
            val page = URL("${host.server.base()}/p/$shown").openConnection() as HttpURLConnection
            page.requestMethod = "POST"
            page.doOutput = true
            page.outputStream.use { it.write("username=demo&password=demo123".toByteArray()) }
            assertEquals(200, page.responseCode)
            host.compose.mainClock.advanceTimeBy(3_100) // the panel polls every 3 s
            host.waitText(main)
        }
    }

    @Test
    fun theCrashDialogShowsASavedCrashOnce() {
        val app = host.app as EliteApp
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread("worker"), IllegalStateException("boom"))
        host.launch().use {
            host.waitText("O app encontrou um erro")
            assertTrue(host.shown("IllegalStateException: boom", substring = true))
            assertTrue(host.shown("Thread: worker", substring = true))
            host.click("Fechar")
            host.compose.waitForIdle()
            assertFalse(host.shown("O app encontrou um erro"))
        }
        assertNull(EliteApp.takeLastCrash(app))
        host.launch().use {
            host.waitText("Entrar")
            assertFalse(host.shown("O app encontrou um erro"))
        }
    }

    @Test
    fun theUpdateDialogDownloadsAndStartsTheInstall() {
        shadowOf(host.app.packageManager).setCanRequestPackageInstalls(true)
        host.savedLogin()
        host.launch().use {
            host.waitText(main)
            host.click("Conta")
            host.click("Verificar atualização")
            host.waitText("Nova versão 0.9.80")
            host.click("Atualizar")
            // Robolectric's installer answers a committed session at once, with no status, which
            // InstallResult takes as a failure: it opens the system installer on the downloaded APK.
            host.waitFor { shadowOf(host.app).peekNextStartedActivity() != null }
            assertEquals(1, host.app.packageManager.packageInstaller.mySessions.size)
            assertTrue(host.server.requests().any { it.startsWith("GET /apk/zenmerio-0.9.80.apk") })
            val install = shadowOf(host.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
        }
    }

    @Test
    fun aSecondDevicesClaimShowsTheDeviceBlockAndUseThisDeviceTakesItBack() {
        val claim = URL("${host.server.base()}/v1/claim").openConnection() as HttpURLConnection
        claim.requestMethod = "POST"
        claim.doOutput = true
        claim.outputStream.use { it.write("""{"user":"demo","id":"sala-tv","model":"TV da sala"}""".toByteArray()) }
        assertEquals(200, claim.responseCode)
        host.savedLogin()
        host.launch().use {
            host.waitText("Conta em uso em outro aparelho")
            assertTrue(host.shown("TV da sala", substring = true))
            host.click("Continuar neste aparelho")
            host.waitText(main)
            assertTrue(host.server.received("/v1/claim").any { it.contains("\"force\":true") })
        }
    }

    @Test
    fun whatsNewShowsOnce() {
        Store(host.app).putText("whats_new", "94|0.9.75|Guia de canais mais rápido.")
        host.savedLogin()
        host.launch().use {
            host.waitText("Novidades")
            assertTrue(host.shown("Guia de canais mais rápido.", substring = true))
            host.click("OK")
        }
        host.launch().use {
            host.waitText(main)
            assertFalse(host.shown("Novidades"))
        }
    }

    @Test
    fun theLiteSuggestionsNoThanksTurnsLiteModeOff() {
        shadowOf(host.app.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        host.savedLogin()
        host.launch().use {
            host.waitText("Melhore o desempenho?")
            host.click("Não, obrigado")
            host.compose.waitForIdle()
            assertFalse(host.shown("Melhore o desempenho?"))
            assertFalse(host.vm(it).liteMode)
            assertEquals("1", Store(host.app).getText("lite_asked"))
        }
    }

    @Test
    fun theTelaDownloaderInstallDownloadsAndStartsItsInstall() {
        shadowOf(host.app.packageManager).setCanRequestPackageInstalls(true)
        host.launch().use {
            val vm = host.vm(it)
            it.onActivity { a -> vm.installTelaDownloader(a) }
            host.waitFor { shadowOf(host.app).peekNextStartedActivity() != null || vm.updateMsg != null }
            assertNull(vm.updateMsg)
            val install = shadowOf(host.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertTrue(install.data.toString().endsWith("teladownloader.apk"))
            assertTrue(host.server.requests().any { it.startsWith("GET /apk/teladownloader.apk") })
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun theScreensaverShowsAfterTheIdleTimeAndAKeyHidesIt() {
        host.savedLogin()
        host.launch().use {
            host.waitText(main)
            val clock = host.textMatching(Regex("\\d\\d:\\d\\d"))
            fun saver() = host.compose.onAllNodes(clock).fetchSemanticsNodes().isNotEmpty()
            assertFalse(saver())
            host.compose.onNodeWithText(main).performSemanticsAction(SemanticsActions.RequestFocus)
            host.compose.mainClock.advanceTimeBy(600_000)
            host.waitFor { saver() }
            host.compose.onNodeWithText(main).performKeyInput { pressKey(Key.DirectionRight) }
            host.waitFor { !saver() }
        }
    }
}

/** A config that requires a newer version than this one (94). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = [ShadowIntegrity::class], instrumentedPackages = ["com.zenmerio.app.net"])
class MustUpdateTest {
    companion object {
        @JvmField @ClassRule val setting = AppHost.Setting()
    }

    @get:Rule val host = AppHost { dir ->
        val props = dir.resolve("app.properties")
        Files.writeString(props, Files.readString(props).replace("minVersionCode=90", "minVersionCode=96"))
    }

    @Test
    fun aMustUpdateConfigShowsTheMustUpdateScreen() {
        host.launch().use {
            host.waitText("Atualização necessária")
            host.waitText("Atualizar agora para 0.9.80")
        }
    }
}
