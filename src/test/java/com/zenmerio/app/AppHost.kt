package com.zenmerio.app

import android.app.ActivityManager
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Test host, in the order Android starts the app: the setting that points the app's hosts at the
 * server replacement ([Setting], a class rule, so it is in place before the application is created),
 * then per test a fresh server replacement on that port (optionally on a copy of stubs/data changed
 * by [data]), the application and MainActivity.
 */
class AppHost(private val data: ((Path) -> Unit)? = null) : TestRule {
    /** Class rule: picks the port and sets the app's setting (net.Mirrors) to it. */
    class Setting : ExternalResource() {
        override fun before() {
            port = ServerSocket(0).use { it.localPort }
            System.setProperty("zenmerio.mirrors", "http://127.0.0.1:$port")
        }

        override fun after() {
            System.clearProperty("zenmerio.mirrors")
        }
    }

    companion object {
        private var port = 0
    }

    val compose: ComposeTestRule = createEmptyComposeRule()
    lateinit var server: StubServer

    private val serve = object : ExternalResource() {
        override fun before() {
            // Android has one application per process; two androidx statics keep what they made for
            // an earlier test's application: the view-model factory and FileProvider's path roots.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
                .apply { isAccessible = true }.set(null, null)
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
            server = if (data == null) StubServer.start(port) else StubServer.start(port, copyData())
            // The device: an Android TV (leanback) with a normal memory class.
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
            shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryClass(256)
        }

        override fun after() {
            server.stop()
        }
    }

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(serve).around(compose).apply(base, description)

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Saves the login the old app left (prefs "bsprefer"), which the view model signs in with. */
    fun savedLogin(user: String = "demo", password: String = "demo123") {
        app.getSharedPreferences("bsprefer", 0).edit().putString("USERNAME", user).putString("PASSWORD", password).commit()
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    fun vm(s: ActivityScenario<MainActivity>): AppViewModel {
        var vm: AppViewModel? = null
        s.onActivity { vm = ViewModelProvider(it)[AppViewModel::class.java] }
        return vm!!
    }

    /** Waits for the condition, letting the app run meanwhile (results coming back from IO included). */
    fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            compose.waitForIdle()
            if (condition()) return
            if (System.currentTimeMillis() > end) {
                throw AssertionError("not reached; on screen: ${texts()}; server got: ${server.requests().takeLast(8)}")
            }
            Thread.sleep(50)
        }
    }

    fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    fun waitText(text: String, substring: Boolean = false) = waitFor { shown(text, substring) }

    /** Clicks through the node's click action, so a button below the fold is reached as D-pad OK would. */
    fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /** Every text on screen (all windows), in tree order. */
    fun texts(): List<String> = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
        .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }

    fun textMatching(r: Regex) = SemanticsMatcher("text ~ $r") { n ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.matches(r) } == true
    }

    private fun copyData(): Path {
        val dir = Files.createTempDirectory("stubdata")
        Files.list(Paths.get("stubs/data")).use { files -> files.forEach { Files.copy(it, dir.resolve(it.fileName)) } }
        data!!(dir)
        return dir
    }
}
