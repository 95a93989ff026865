package com.zenmerio.app

import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.ClassRule

/** The start as a build made here runs it: not the official build, so the unofficial screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @JvmField @ClassRule val setting = AppHost.Setting()
    }

    @get:Rule val host = AppHost()

    @Test
    fun startShowsTheUnofficialScreenAndReportsTamper() {
        host.launch().use {
            host.waitText("Versão não oficial")
            host.waitFor { host.server.received("/v1/tamper").any { it.contains("tela de versão não oficial") } }
            assertTrue(!host.shown("Entrar"))
        }
    }
}
