package com.zenmerio.app.net

import android.content.Context
import com.zenmerio.app.data.Store
import java.net.InetSocketAddress
import java.net.Socket
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * Espelhos dos hosts da API: the app's setting that points the fixed hosts the code names at another
 * base, such as this machine. The list is the system property `zenmerio.mirrors` (base URLs separated
 * by commas, e.g. `http://127.0.0.1:8765`), else the Store text `mirrors`. With no mirror set, every
 * URL goes where the code names it.
 */
object Mirrors {
    /** Scheme and host of each fixed base the code names: V3, V2 and P2P auth, app server, telemetry, TMDB, downloads, DoH. */
    private val FIXED = setOf(
        "https://api.service.example", "https://auth1.p2elite.com", "https://auth1.p2asia.asia",
        "https://auth.p2elite.com", "https://bs-sdk.p2elite.com", "https://server.example",
        "https://api.example", "https://api.themoviedb.org", "https://dl.apps.example",
        "https://cloudflare-dns.com", "https://dns.google", "https://1.1.1.1",
    )

    @Volatile private var store: Store? = null
    @Volatile private var mirrors: List<HttpUrl> = read()

    /** Base of the mirror in use, or "" when none is set. */
    val preferred: String get() = mirrors.firstOrNull()?.toString()?.trimEnd('/') ?: ""

    fun init(ctx: Context) {
        store = Store(ctx.applicationContext)
        mirrors = read()
    }

    /** Re-reads the setting and puts first the first mirror that accepts a connection (network: off the main thread). */
    fun refresh() {
        val list = read()
        val up = list.firstOrNull { reachable(it) }
        mirrors = if (up == null) list else listOf(up) + (list - up)
    }

    /** The URL on the preferred mirror, path and query kept, when its scheme and host are a fixed base; else unchanged. */
    fun rewrite(url: String): String = url.toHttpUrlOrNull()?.let { map(it) }?.toString() ?: url

    /** Does what [rewrite] does, on each request of the clients that carry it. */
    val interceptor = Interceptor { chain ->
        val req = chain.request()
        val to = map(req.url)
        chain.proceed(if (to == null) req else req.newBuilder().url(to).build())
    }

    private fun map(u: HttpUrl): HttpUrl? {
        val m = mirrors.firstOrNull() ?: return null
        if ("${u.scheme}://${u.host}" !in FIXED) return null
        return u.newBuilder().scheme(m.scheme).host(m.host).port(m.port).build()
    }

    private fun read(): List<HttpUrl> =
        (System.getProperty("zenmerio.mirrors") ?: store?.getText("mirrors") ?: "")
            .split(',').mapNotNull { it.trim().toHttpUrlOrNull() }

    private fun reachable(m: HttpUrl): Boolean =
        runCatching { Socket().use { it.connect(InetSocketAddress(m.host, m.port), 3000) } }.isSuccess
}
