package com.zenmerio.app.p2p

import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.tvbus.engine.TVService
import com.zenmerio.app.ShadowIntegrity
import com.zenmerio.app.StubTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/**
 * com.zenmerio.app.net is instrumented so that Robolectric applies the shadow to classes in that
 * package too.
 */
@Config(shadows = [ShadowIntegrity::class], instrumentedPackages = ["com.zenmerio.app.net"])
class PlaybackTest : StubTest() {
    @Before
    fun setUp() {
        // Engines another test class left running are let go, as on a new app start.
        Playback.release()
        // resolve reads appContext, so it is set before any test resolves an address.
        Playback.appContext = ctx
        signIn("demo123")
    }

    @After
    fun tearDown() {
        Playback.release()
        Playback.appContext = null
    }

    /** The P2P credentials the login sets, for account demo. */
    private fun signIn(password: String) {
        // Both engines get the same auth URL, user and password; the tvbus config adds the broker
        // URL and a host suffix.
        val auth = stub.base() + "/p2p/auth"
        Playback.credentials = Triple(auth, "demo@p2elite.com", password)
        Playback.tvbus = TvBusEngine.Config(auth, "demo@p2elite.com", password, stub.base() + "/p2p/broker", ".p2p.stub.local")
    }

    /** Runs [block] off the main thread; on the main thread, starts TVService once the app asks for it and lists it as running, as Android would. */
    private fun <T> withEngineService(block: suspend () -> T): T = runBlocking {
        // The block runs on IO because the service it asks for is started only by this loop on the
        // test thread; running it on the same thread would never reach the loop.
        val job = async(Dispatchers.IO) { block() }
        var intent: Intent? = null
        while (intent == null && !job.isCompleted) {
            // nextStartedService stays null until the app asks; the sleep keeps the loop from
            // spinning hard.
            intent = shadowOf(ctx).nextStartedService ?: null.also { Thread.sleep(10) }
        }
        intent?.let {
            // Robolectric does not start services on its own, so create and startCommand are
            // called here; the service is then listed as running.
            Robolectric.buildService(TVService::class.java, it).create().startCommand(0, 1)
            val running = ActivityManager.RunningServiceInfo().apply { service = it.component }
            shadowOf(ctx.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        }
        // If the block ends without asking for the service, the loop stops and await returns its
        // result or rethrows its exception.
        job.await()
    }

    private fun read(url: String) = URL(url).readBytes()

    @Test
    fun tvbusAddressResolvesToALocalUrlServingTheStream() {
        val url = withEngineService { Playback.resolve("tvbus://canal-um") }
        assertTrue(url, url.startsWith("http://127.0.0.1:"))
        // Comparing bytes shows that the local URL really relays the stream, not just that it has
        // the right form.
        assertArrayEquals(read(stub.base() + "/p2p/stream/canal-um"), read(url))
    }

    @Test
    fun tvcarAddressResolvesToALocalUrlServingTheStream() {
        // tvcar resolves without the service loop, so plain runBlocking is enough.
        val url = runBlocking { Playback.resolve("tvcar://rede-sul") }
        assertTrue(url, url.startsWith("http://127.0.0.1:"))
        assertArrayEquals(read(stub.base() + "/p2p/stream/rede-sul"), read(url))
    }

    @Test
    fun secondPrepareOfTheSameAddressReusesTheCachedUrl() {
        val cfg = Playback.tvbus!!
        val first = withEngineService { TvBusEngine.prepare(ctx, cfg, "tvbus://noticias") }
        // The second call runs without the service helper, returns the same URL, and leaves only
        // one broker request on the stub.
        assertEquals(first, runBlocking { TvBusEngine.prepare(ctx, cfg, "tvbus://noticias") })
        assertEquals(1, stub.requests().count { it.startsWith("GET /p2p/broker/") })
    }

    @Test
    fun wrongCredentialsGiveTheAppsMessages() {
        signIn("errada")
        // Each engine words the same failure code in its own message.
        val car = assertThrows(IllegalStateException::class.java) { runBlocking { Playback.resolve("tvcar://rede-sul") } }
        assertEquals("Conta inválida (código -205)", car.message)
        val bus = assertThrows(IllegalStateException::class.java) { withEngineService { Playback.resolve("tvbus://canal-um") } }
        assertEquals("P2P ao vivo: falha ao autenticar (código -205 – usuário ou senha inválidos)", bus.message)
        // A second try signs in again and says the same, rather than opening the channel without a login.
        val again = assertThrows(IllegalStateException::class.java) { withEngineService { Playback.resolve("tvbus://canal-um") } }
        assertEquals(bus.message, again.message)
    }

    @Test
    fun httpAddressIsReturnedUnchanged() {
        val http = stub.base() + "/media/live/canal-um.wav"
        assertEquals(http, runBlocking { Playback.resolve(http) })
    }
}

/** Behind no shadow: Integrity refuses a build made here, so every resolve does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackIntegrityTest {
    @Test
    fun resolveRefusesWhenIntegrityDoes() {
        // No credentials are set, because the integrity refusal is expected before any sign-in.
        Playback.appContext = ApplicationProvider.getApplicationContext()
        val e = assertThrows(IllegalStateException::class.java) { runBlocking { Playback.resolve("tvbus://canal-um") } }
        assertTrue(e.message, e.message!!.startsWith("Versão não oficial do app"))
    }
}
