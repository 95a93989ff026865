package com.zenmerio.app.net

import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps

import com.zenmerio.app.p2p.P2pLog

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Camada de DNS HTTPS (DoH) para o OkHttp.
 *
 * Vários provedores (Cloudflare, Google) são tentados em ordem, com cache. Se todos
 * falharem, cai no DNS do sistema.
 */
object SecureDns : Dns {

    /**
     * Fixed DoH endpoint for the P2P SDK, through the mirror setting; the lookup in this object
     * does not use it.
     */
    val SDK_DOH_URL: String get() = Mirrors.rewrite("https://1.1.1.1/dns-query")

    /**
     * Stays "—" until a lookup goes past the local/literal shortcut and the cache. Only
     * [setProvider] writes it.
     */
    @Volatile
    var provider: String = "—"
        private set

    // Cliente sem DoH, usado para falar com os próprios resolvedores; timeouts de 5 s.
    private val bootstrap = OkHttpClient.Builder().apply {
        connectTimeout(5L, TimeUnit.SECONDS)
        readTimeout(5L, TimeUnit.SECONDS)
    }.build()

    data class Entry(val ips: List<InetAddress>, val until: Long)

    private val cache = ConcurrentHashMap<String, Entry>()
    /**
     * 5 × 60 000 ms = 300 000 ms, i.e. 5 minutes, whatever TTL the record itself carries.
     */
    private const val TTL_MS = 5 * 60_000L

    // Provedores de DNS-over-HTTPS, em ordem de preferência. Se um falhar, o lookup
    // tenta o próximo. Made on each read, so they follow the mirror setting.
    private val providers: List<Pair<String, Dns>> get() = listOf(
        "Cloudflare" to doh("https://cloudflare-dns.com/dns-query", "1.1.1.1", "1.0.0.1"),
        "Google" to doh("https://dns.google/dns-query", "8.8.8.8", "8.8.4.4"),
    )

    /** Cliente OkHttp com este DoH como DNS e o interceptor de espelhos; criado sob demanda. */
    val client: OkHttpClient by lazy { createClient() }

    private fun createClient(): OkHttpClient = OkHttpClient.Builder().apply {
        dns(this@SecureDns)
        // Espelhos (Mirrors) em todas as requisições deste cliente.
        addInterceptor(Mirrors.interceptor)
    }.build()

    // ── Provedores de DoH ────────────────────────────────────────────────────

    /**
     * Monta um resolvedor DoH usando o cliente de bootstrap SEM DoH (evita recursão).
     * `url` é o endpoint; `bootstrapIps` são IPs do próprio host do resolvedor. With a mirror set,
     * the endpoint is the mirror and its host stands in for the bootstrap IPs.
     */
    private fun doh(url: String, vararg bootstrapIps: String): DnsOverHttps {
        val httpUrl = Mirrors.rewrite(url).toHttpUrl()
        // IP literals parse without any DNS query; the mirror's host may need one, and may fail.
        val ips = (if (httpUrl.host != url.toHttpUrl().host) listOf(httpUrl.host) else bootstrapIps.toList()).map { InetAddress.getByName(it) }
        return DnsOverHttps.Builder().client(bootstrap).url(httpUrl).bootstrapDnsHosts(ips).build()
    }

    /** Resolve `hostname` checando provedores em ordem; cai no DNS do sistema se todos falharem. */
    override fun lookup(hostname: String): List<InetAddress> {
        // Hosts locais / literais de IP não passam por DoH: resolve direto pelo sistema.
        if (hostname == "localhost" || isLiteral(hostname)) {
            // A NullPointerException from the system lookup becomes an UnknownHostException with
            // the original as cause, so callers deal with one exception type.
            return try {
                InetAddress.getAllByName(hostname).toList()
            } catch (e: NullPointerException) {
                throw UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                    .apply { initCause(e) }
            }
        }
        val now = System.currentTimeMillis()
        // An expired entry is skipped but not removed. It is overwritten only when a provider
        // succeeds.
        cache[hostname]?.takeIf { it.until > now }?.let { return it.ips }

        // Providers are tried in list order. A thrown exception and an empty answer both count as
        // failure and move on to the next one. A mirror host that doesn't resolve leaves no provider.
        for ((pname, resolver) in runCatching { providers }.getOrDefault(emptyList())) {
            val ips = runCatching { resolver.lookup(hostname) }.getOrNull()
            if (!ips.isNullOrEmpty()) {
                setProvider(pname)
                // Cached at t=1 000 ms means the entry is valid until 301 000 ms.
                cache[hostname] = Entry(ips, now + TTL_MS)
                return ips
            }
        }
        // Último recurso: DNS do sistema.
        setProvider("Sistema")
        return try {
            InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                .apply { initCause(e) }
        }
    }

    /** Registra o provedor que venceu (loga só na troca). */
    private fun setProvider(name: String) {
        // Comparing before writing means the log gets one line per change of provider, not one per
        // lookup.
        if (provider != name) {
            provider = name
            P2pLog.add("DNS", "DoH", name)
        }
    }

    /** É um literal de IP (IPv6 com ':' ou IPv4 só com dígitos e pontos)? */
    private fun isLiteral(host: String): Boolean =
        host.contains(':') || host.all { it.isDigit() || it == '.' }
}
