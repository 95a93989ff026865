package com.zenmerio.app.net

import N3.m_2
import N3.s_2
import N3.x_2
import N3.y_2

import O3.a_2
import O3.b_2

import com.zenmerio.app.p2p.P2pLog

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

/**
 * Camada de DNS HTTPS (DoH) para o OkHttp.
 *
 * Vários provedores (Cloudflare, Google) são tentados em ordem, com cache. Se todos
 * falharem, cai no DNS do sistema.
 */
object SecureDns : m_2 {

    /**
     * Fixed DoH endpoint exposed as a constant; the lookup in this object does not use it.
     */
    const val SDK_DOH_URL = "https://1.1.1.1/dns-query"

    /**
     * Stays "—" until a lookup goes past the local/literal shortcut and the cache. Only
     * [setProvider] writes it.
     */
    @Volatile
    var provider: String = "—"
        private set

    // Cliente sem DoH, usado para falar com os próprios resolvedores; timeouts de 5 s.
    private val bootstrap = y_2(
        x_2().apply {
            a(5L)
            c(5L)
        }
    )

    data class Entry(val ips: List<InetAddress>, val until: Long)

    private val cache = ConcurrentHashMap<String, Entry>()
    /**
     * 5 × 60 000 ms = 300 000 ms, i.e. 5 minutes, whatever TTL the record itself carries.
     */
    private const val TTL_MS = 5 * 60_000L

    // Provedores de DNS-over-HTTPS, em ordem de preferência. Se um falhar, o lookup
    // tenta o próximo.
    private val providers: List<Pair<String, m_2>> = listOf(
        "Cloudflare" to doh("https://cloudflare-dns.com/dns-query", "1.1.1.1", "1.0.0.1"),
        "Google" to doh("https://dns.google/dns-query", "8.8.8.8", "8.8.4.4"),
    )

    /** Cliente OkHttp com este DoH como DNS e o interceptor de espelhos; criado sob demanda. */
    val client: y_2 by lazy { createClient() }

    private fun createClient(): y_2 = y_2(
        x_2().apply {
            b(this@SecureDns)
            // Espelhos (Mirrors) em todas as requisições deste cliente.
            c.add(Mirrors.interceptor)
        }
    )

    // ── Provedores de DoH ────────────────────────────────────────────────────

    /**
     * Monta um resolvedor DoH usando o cliente de bootstrap SEM DoH (evita recursão).
     * `url` é o endpoint; `bootstrapIps` são IPs do próprio host do resolvedor.
     */
    private fun doh(url: String, vararg bootstrapIps: String): b_2 {
        val httpUrl = s_2().apply { d(null, url) }.a()
        // These are IP literals, so this parses them without any DNS query.
        val ips = bootstrapIps.map { InetAddress.getByName(it) }
        val dohClient = y_2(bootstrap.a().apply { b(a_2(httpUrl.d, ips)) })
        return b_2(dohClient, httpUrl)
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
        // failure and move on to the next one.
        for ((pname, resolver) in providers) {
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
