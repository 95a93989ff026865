/*
 * Launches MainActivity without ShadowIntegrity, so the real check fails. The app must then show
 * the unofficial-version screen, report it to the stub's /v1/tamper endpoint, and offer no sign-in
 * button.
 */
package com.zenmerio.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.Config

/** The start as a build made here runs it: not the official build, so the unofficial screen. */
@Config(application = EliteApp::class)
class StartTest : StubTest() {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun startShowsTheUnofficialScreenAndReportsTamper() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(15_000) { compose.onAllNodesWithText("Versão não oficial").fetchSemanticsNodes().isNotEmpty() }
            // The tamper report arrives through IO, so the test waits up to 15 s for it, as it
            // does for the screen.
            compose.waitUntil(15_000) { stub.received("/v1/tamper").any { it.contains("tela de versão não oficial") } }
            compose.onAllNodesWithText("Entrar").assertCountEquals(0)
        }
    }
}
