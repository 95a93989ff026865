/*
 * Checks the network rules against the stub server. Mirrors rewrites the fixed service host to the
 * chosen mirror and prefers the first mirror that answers. SecureDns resolves names over
 * DNS-over-HTTPS on that mirror, except for loopback names and IP literals. NetMonitor follows the
 * connectivity callbacks. Tests that set the zenmerio.mirrors system property then call refresh or
 * init, so the new list takes effect.
 */
package com.zenmerio.app.net

import android.net.ConnectivityManager
import com.zenmerio.app.StubTest
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The mirror setting, SecureDns and NetMonitor. */
class NetRulesTest : StubTest() {
    @Test
    fun mirrorsRewriteOnlyTheFixedHosts() {
        // Only the fixed server host is replaced; the path and query string are kept.
        assertEquals("${stub.base()}/v1/update?pkg=x", Mirrors.rewrite("https://server.example/v1/update?pkg=x"))
        assertEquals("${stub.base()}/dns-query", SecureDns.SDK_DOH_URL)
        // Addresses on other hosts pass through unchanged.
        assertEquals("https://cdn.example.net/a.m3u8", Mirrors.rewrite("https://cdn.example.net/a.m3u8"))
    }

    @Test
    fun refreshPrefersTheFirstMirrorThatAnswers() {
        // The first entry is expected not to answer, so the stub, listed second, becomes
        // preferred.
        System.setProperty("zenmerio.mirrors", "http://127.0.0.1:9, ${stub.base()}")
        Mirrors.refresh()
        assertEquals(stub.base(), Mirrors.preferred)
    }

    @Test
    fun localhostAndIpLiteralsSkipDoH() {
        for (h in listOf("localhost", "127.0.0.1", "::1")) assertTrue(SecureDns.lookup(h).single().isLoopbackAddress)
        // Loopback names and IP literals are answered without any request to the DoH endpoint.
        assertFalse(stub.requests().any { it.contains("/dns-query") })
    }

    @Test
    fun otherHostnamesAskDoHOnTheMirror() {
        // The name cannot resolve; the test only checks the DoH request made on the way.
        try { SecureDns.lookup("canal.invalid") } catch (_: UnknownHostException) { }
        assertTrue(stub.requests().toString(), stub.requests().any { it.startsWith("GET /dns-query?") })
    }

    @Test
    fun aMirrorWhoseNameDoesNotResolveLeavesTheLookupToTheSystem() {
        System.setProperty("zenmerio.mirrors", "http://mirror.invalid:8765")
        Mirrors.init(ctx)
        // When the mirror's own name does not resolve, the system resolver handles the lookup, and
        // its error starts with the host asked for.
        val e = assertThrows(UnknownHostException::class.java) { SecureDns.lookup("canal.invalid") }
        assertTrue(e.message, e.message!!.startsWith("canal.invalid"))
    }

    @Test
    fun netMonitorFollowsTheCallbacks() {
        NetMonitor.init(ctx)
        val cm = ctx.getSystemService(ConnectivityManager::class.java)!!
        // The shadow lists the registered callbacks, and the last one is taken as the one
        // NetMonitor.init just added.
        val cb = shadowOf(cm).networkCallbacks.last()
        cb.onLost(cm.activeNetwork!!)
        assertFalse(NetMonitor.online.value)
        cb.onAvailable(cm.activeNetwork!!)
        assertTrue(NetMonitor.online.value)
    }
}
