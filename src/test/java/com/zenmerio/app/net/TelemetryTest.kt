/*
 * Drives Telemetry and the failure report against the stub server, which records each request body
 * by path. Between steps, the test changes the device identity by writing an id straight into the
 * zenmerio_device preferences. That lets one process act as two devices claiming the same account.
 * The tamper test polls, because its report arrives some time after warmUp returns.
 */
package com.zenmerio.app.net

import android.app.Activity
import com.zenmerio.app.StubTest
import com.zenmerio.app.data.EliteServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Telemetry (claim, ping, error, tamper) and the failure report against the replacement. */
class TelemetryTest : StubTest() {
    /**
     * commit writes synchronously, so the next Telemetry call already reads the new id.
     */
    private fun asDevice(id: String) =
        ctx.getSharedPreferences("zenmerio_device", 0).edit().putString("id", id).commit()

    @Test
    fun claimConflictAndForce() = runBlocking<Unit> {
        asDevice("aaaa0001")
        // The first device claims demo without contest.
        assertTrue(Telemetry.claim(ctx, "demo", force = false).ok)
        asDevice("bbbb0002")
        // A second device claiming without force gets a conflict that names the other device's
        // city.
        val busy = Telemetry.claim(ctx, "demo", force = false)
        assertEquals(listOf(false, true), listOf(busy.ok, busy.conflict))
        assertEquals("São Paulo (local)", busy.otherCity)
        // Claiming with force takes the account over.
        assertTrue(Telemetry.claim(ctx, "demo", force = true).ok)
    }

    @Test
    fun pingIsKickedAfterAnotherDeviceClaims() = runBlocking<Unit> {
        asDevice("aaaa0001")
        Telemetry.claim(ctx, "demo", force = false)
        // ping is false while this device still holds the account.
        assertFalse(Telemetry.ping(ctx, "demo", "live"))
        asDevice("bbbb0002")
        Telemetry.claim(ctx, "demo", force = true)
        asDevice("aaaa0001")
        // After the other device forced its claim, the first device's ping reports that it lost
        // the account.
        assertTrue(Telemetry.ping(ctx, "demo", "live", "2030-01-01 00:00:00"))
    }

    @Test
    fun errorReportCarriesKindAndCutTexts() = runBlocking<Unit> {
        // A 300-character title and a 600-character message are cut to 200 and 500 characters in
        // the body.
        Telemetry.error(ctx, "demo", "api", "t".repeat(300), "m".repeat(600), "d")
        val body = JSONObject(stub.received("/v1/error").single())
        assertEquals("api", body.getString("kind"))
        assertEquals(listOf(200, 500), listOf(body.getString("title").length, body.getString("msg").length))
        assertEquals(stub.base(), body.getString("domain"))
    }

    @Test
    fun failureReportReachesTheAppServer() = runBlocking<Unit> {
        EliteServer.report("Canal Um HD", "404", "Fonte fora do ar")
        assertEquals("Canal Um HD", JSONObject(stub.received("/v1/report").single()).getString("channel"))
    }

    @Test
    fun tamperReportsANonOfficialStart() {
        // The report arrives asynchronously, so the loop polls every 20 ms for up to 5 s before
        // checking its reason.
        Tamper.warmUp(Robolectric.buildActivity(Activity::class.java).setup().get())
        val until = System.currentTimeMillis() + 5000
        while (stub.received("/v1/tamper").isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(stub.received("/v1/tamper").single().contains("\"reason\":\"assinatura ou pacote não oficial\""))
    }
}
