package com.zenmerio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.io.File

/**
 * The start command, `mvn -B -q test -Pstart` (not part of the test suite). It does the Android
 * host's part and no more: starts the server replacement and points the app's hosts at it (the
 * setting of net.Mirrors, system property zenmerio.mirrors) before Robolectric creates the
 * application (EliteApp), launches MainActivity through its lifecycle on a 960x540 dp landscape
 * screen, lets the first screen settle, prints the texts on screen and writes a PNG of it to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class Start {
    companion object {
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun serve() {
            server = StubServer.start(0)
            System.setProperty("zenmerio.mirrors", server.base())
        }

        @JvmStatic @AfterClass
        fun stop() = server.stop()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private fun texts() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), true)
        .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }

    @Test
    fun start() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // Settled: the texts stay the same for a second (at most 5 s).
            var last = emptyList<String>()
            var same = 0
            for (i in 0 until 20) {
                compose.waitForIdle()
                val now = texts()
                same = if (now == last) same + 1 else 0
                if (same == 4) break
                last = now
                Thread.sleep(250)
            }
            println("\nTexts on screen:")
            last.forEach { println("  $it") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val png = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(png))
                File("target/start.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Screen: target/start.png\n")
        }
    }
}
