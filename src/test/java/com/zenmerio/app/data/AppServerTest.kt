/*
 * Calls EliteServer and Trailers against the stub and checks both the parsed results and the query
 * strings that reached it. It covers config for a user and service, the update check and APK
 * download with progress, pairing from creation through poll, and the trailer lookup.
 */
package com.zenmerio.app.data

import com.zenmerio.app.StubTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app server (EliteServer) and the trailer lookup (Trailers) against the replacement. */
class AppServerTest : StubTest() {
    @Test
    fun configForUserAndService() = runBlocking<Unit> {
        val cfg = EliteServer.config("kids", "5e1f0a9c3b7d2e4f6a8c")
        assertEquals("Você está usando o servidor de teste local.", cfg.notice?.text)
        assertEquals(90, cfg.minVersionCode)
        assertTrue(cfg.noAdult)
        assertTrue(stub.requests().contains("GET /v1/config?pkg=com.zenmerio.app&user=kids&svc=5e1f0a9c3b7d2e4f6a8c"))
    }

    @Test
    fun updateCheckAndDownload() = runBlocking<Unit> {
        val up = EliteServer.checkUpdate(beta = false, manual = true)!!
        // The stable check finds version 96, and the download reports progress ending at exactly
        // 1; with beta set, the check finds 98 instead.
        assertEquals(96 to "https://server.example/apk/zenmerio-0.9.80.apk", up.versionCode to up.url)
        var progress = 0f
        val apk = EliteServer.download(ctx, up) { progress = it }
        assertEquals("zenmerio-0.9.80.apk", apk.name)
        assertTrue(apk.length() > 0 && progress == 1f)
        assertEquals(98, EliteServer.checkUpdate(beta = true)?.versionCode)
    }

    @Test
    fun pairingNewPollToDone() = runBlocking<Unit> {
        val p = EliteServer.newPairing()
        assertTrue(p.url, p.url.endsWith("/p/${p.code}"))
        // poll returns null while the pairing is still open, and returns the credentials once the
        // stub completes it.
        assertNull(EliteServer.poll(p))
        assertTrue(stub.completePairing(p.code, "demo", "demo123"))
        assertEquals("demo" to "demo123", EliteServer.poll(p))
    }

    @Test
    fun trailerLookupWithToken() = runBlocking<Unit> {
        assertEquals("stubFarol01", Trailers.find("O Último Farol [4K] (1995)", isSeries = false))
        // No trailer in Portuguese: the English one.
        assertEquals("stubDetet01", Trailers.find("Detetive Noturno", isSeries = true))
        // The query drops the [4K] tag, sends 1995 as its own year parameter, and percent-encodes
        // the title.
        assertTrue(stub.requests().any { it.startsWith("GET /3/search/movie?api_key=${stub.tmdbApiKey()}&language=pt-BR&query=O%20%C3%9Altimo%20Farol&year=1995") })
    }
}
