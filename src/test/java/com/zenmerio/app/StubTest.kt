package com.zenmerio.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zenmerio.app.net.Mirrors
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

/**
 * Starts the server replacement for each test and points the app's setting (net.Mirrors) at it.
 * Every connection the app's clients open is checked: one to a host other than this machine goes to a
 * closed local port instead and fails the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class StubTest {
    lateinit var stub: StubServer
    val ctx: Application get() = ApplicationProvider.getApplicationContext()
    private val setting: String? = System.getProperty("zenmerio.mirrors")

    init {
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> {
                if (uri.host == "127.0.0.1" || uri.host == "localhost") return listOf(Proxy.NO_PROXY)
                outside += uri.toString()
                return listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))
            }
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
    }

    @Before
    fun startStub() {
        stub = StubServer.start(0)
        System.setProperty("zenmerio.mirrors", stub.base())
        Mirrors.init(ctx)
    }

    @After
    fun stopStub() {
        stub.stop()
        if (setting == null) System.clearProperty("zenmerio.mirrors") else System.setProperty("zenmerio.mirrors", setting)
        Mirrors.init(ctx)
        assertEquals("connections beyond this machine", emptyList<String>(), outside.toList().also { outside.clear() })
    }

    companion object {
        private val outside = CopyOnWriteArrayList<String>()
    }
}
