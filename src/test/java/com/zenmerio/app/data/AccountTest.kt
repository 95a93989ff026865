/*
 * Runs P2EliteClient against the stub server. Each test builds a client with the Store's device id
 * and calls login or later requests. It then checks the parsed user, the service URLs and the
 * exact requests the stub recorded, covering refusals, the V3-to-V2 fallback and renewal after a
 * revoked token.
 */
package com.zenmerio.app.data

import com.zenmerio.app.StubTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Sign-in (V3, V2 fallback) and session renewal through P2EliteClient against the replacement. */
class AccountTest : StubTest() {
    /**
     * Each call makes a new client, so no session carries over between the two refusals in one
     * test.
     */
    private fun client() = P2EliteClient(Store(ctx).deviceId())

    @Test
    fun v3SignIn() = runBlocking<Unit> {
        val r = client().login("demo", "demo123")
        assertEquals("demo", r.user.username)
        assertEquals("Ativo", r.user.statusText)
        assertEquals("+55 11 98888-7777", r.user.phone)
        assertEquals("${stub.base()}/p2p/auth", r.service.authUrlSdk)
        assertEquals("https://bs-sdk.p2elite.com/api/v3/auth", r.authUrl)
        assertTrue(stub.requests().contains("POST /api/v3/auth"))
    }

    /**
     * Returns the ApiException that a failed login throws. A successful login becomes an
     * AssertionError, so it cannot pass silently.
     */
    private suspend fun refusal(user: String, pw: String): ApiException =
        try { client().login(user, pw); throw AssertionError("signed in") } catch (e: ApiException) { e }

    @Test
    fun refusedSignInStopsAtV3() = runBlocking<Unit> {
        val wrong = refusal("demo", "errada")
        assertEquals(304 to "Senha incorreta.", wrong.code to wrong.message)
        val expired = refusal("antigo", "antigo123")
        assertEquals(303 to "Assinatura expirada. Fale com seu revendedor.", expired.code to expired.message)
        // Codes 304 and 303 are final refusals, and no V2 request follows them.
        assertFalse(stub.requests().any { it.startsWith("POST /api/v2/") })
    }

    @Test
    fun v2FallbackWhenV3Answers301() = runBlocking<Unit> {
        // V3 matches names as sent, so "demo@p2elite.com" is unknown there (301); V2 strips its own suffix.
        val c = client()
        val r = c.login("demo@p2elite.com", "demo123")
        assertEquals("V2", c.apiVersion)
        assertEquals("https://auth1.p2elite.com/api/v2/auth", r.authUrl)
        assertEquals("demo", r.user.username)
        val live = c.liveChannels()
        assertEquals(listOf("1" to "Abertos", "3" to "Notícias"), live.first { it.chid == "107" }.tags)
        // V2 guide times are seconds; the client reads them as milliseconds.
        assertEquals(1, c.epg().getValue("canal-um").count { it.isNow })
        // The first two requests are V3 and then V2, with nothing in between.
        assertEquals(listOf("POST /api/v3/auth", "POST /api/v2/auth"), stub.requests().take(2))
    }

    @Test
    fun sessionRenewsAfterBadToken() = runBlocking<Unit> {
        val c = client()
        c.login("demo", "demo123")
        stub.revokeTokens()
        assertTrue(c.brands().isNotEmpty())
        // The revoked token makes brands() sign in again on its own: the stub sees two V3 auth
        // requests, and the call still returns data.
        assertEquals(2, stub.requests().count { it == "POST /api/v3/auth" })
    }
}
