/*
 * Keeps one TVCore engine session alive and switches it between channels, handing back the local
 * HLS URL of the channel on air. prepare() starts the service and login on demand through
 * ensureStarted, puts a CompletableDeferred in pending, runs stop() then start() on the single
 * core thread, and waits for event() to complete it from onPrepared after a matching onStart, or
 * to fail it from onQuit or a negative onStop. The @Volatile fields are shared between callers and
 * listener callbacks. stop() delays teardown by 1.5 s so a quick prepare can cancel it, while
 * markDead, release and restartEngine reset state so the next ensureStarted rebuilds the session.
 */
package com.zenmerio.app.p2p

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

import android.app.ActivityManager
import android.content.Context
import android.content.Intent

import com.tvbus.engine.TVCore
import com.tvbus.engine.TVListener
import com.tvbus.engine.TVService

import org.json.JSONObject

import java.util.concurrent.Executors

/**
 * Controla o motor P2P (TVCore) para o ÚNICO canal que está no ar.
 *
 *  - Trocar de canal NÃO reinicia o motor: chama stop() do canal anterior e
 *    start() do novo.
 *  - Pré-aquecimento: warmUp sobe o motor e faz o login sem canal, então o
 *    primeiro start(canal) já encontra tudo autenticado.
 *
 * A URL HLS local do canal está no CALLBACK onPrepared. Stats em JSON no onInfo.
 */
object TvBusEngine {

    /**
     * Blank mkBroker or domainSuffix values are skipped in ensureStarted, the same as null.
     */
    data class Config(
        val authUrl: String,
        val username: String,
        val password: String,
        val mkBroker: String?,
        val domainSuffix: String?,
    )

    // Executor de UMA thread chamado tvcore-calls. Usado em prepare()/stopNow()
    // para não bloquear quem chama com as chamadas ao TVCore.
    private val coreExecutor = Executors.newSingleThreadExecutor { r -> Thread(r, "tvcore-calls") }
    /**
     * Dispatcher over the same single thread, so withContext in prepare() and stopNow()'s execute
     * queue all TVCore stop/start calls in one order.
     */
    private val coreThread = coreExecutor.asCoroutineDispatcher()

    /**
     * SupervisorJob keeps a failing delayed stop from cancelling the scope for later launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** hls_last_conn do último onInfo (0 quando não há canal no ar). */
    val hlsLastConn = MutableStateFlow(0)

    /**
     * Formatted onInfo summary, null while no channel is on air or after the engine is marked
     * dead.
     */
    val stats = MutableStateFlow<String?>(null)

    @Volatile private var started = false     // service subiu neste ciclo
    @Volatile private var stopJob: Job? = null

    @Volatile private var pending: CompletableDeferred<String>? = null  // prepare() aguardando o canal abrir
    @Volatile private var inited: CompletableDeferred<Unit>? = null     // ensureStarted() aguardando o login terminar
    @Volatile private var requested: String? = null   // último canal pedido
    @Volatile private var startedOk = false   // o motor ABRIU esse canal (onStart)
    @Volatile private var runningAddress: String? = null  // canal atualmente no ar
    @Volatile private var runningUrl: String? = null      // url local dele (reabrir é instantâneo)
    /**
     * Every callback goes through event(), which runs on whatever thread the engine calls it from.
     */
    private val listener = object : TVListener {
        override fun onInited(json: String?) = event("onInited", json)
        override fun onQuit(json: String?) = event("onQuit", json)
        override fun onStart(json: String?) = event("onStart", json)
        override fun onStop(json: String?) = event("onStop", json)
        override fun onPrepared(json: String?) = event("onPrepared", json)
        override fun onInfo(json: String?) = event("onInfo", json)
    }

    /**
     * Empty string both when getInstance() returns null and when the call throws.
     */
    val version: String
        get() = try {
            TVCore.getInstance()?.version ?: ""
        } catch (_: Throwable) {
            ""
        }

    /** O motor nativo (TVCore) está no APK? Acessar TVCore.a força o
     *  carregamento da classe, por isso fica dentro do try. */
    val isAvailable: Boolean
        get() = try {
            TVCore.a
            true
        } catch (_: Throwable) {
            false
        }

    /**
     * Looks for TVService of this package among running services, which tells ensureStarted
     * whether the system killed the engine.
     */
    private fun serviceRunning(context: Context): Boolean = try {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        am.getRunningServices(Int.MAX_VALUE).any {
            it.service.className == TVService::class.java.name &&
                it.service.packageName == context.packageName
        }
    } catch (_: Throwable) {
        // If the query fails, the service is assumed to be running, so ensureStarted does not mark
        // the engine dead.
        true
    }

    /** Motor de P2P morto: próximo ensureStarted sobe tudo de novo. */
    private fun markDead(why: String) {
        // Repeated calls are no-ops until ensureStarted sets started again; flows are reset so the
        // UI stops showing stale stats.
        if (!started) return
        P2pLog.add("TVBus", "religando", why)
        started = false
        inited = null
        runningAddress = null
        runningUrl = null
        stats.value = null
        hlsLastConn.value = 0
    }

    // ===================== ciclo de vida =====================

    /** Sobe o motor e faz o login (sem canal). Chamado sob demanda no
     *  prepare/warmUp. Idempotente. */
    private suspend fun ensureStarted(context: Context, config: Config): TVCore {
        val instance = withContext(Dispatchers.IO) { TVCore.getInstance() }
            ?: throw IllegalStateException("O motor P2P ao vivo não iniciou neste aparelho.")
        // Only checked when the engine is believed up; a killed service forces the full startup
        // path below.
        if (started && !serviceRunning(context.applicationContext)) {
            markDead("o sistema encerrou o motor (app ficou em segundo plano)")
        }
        if (!started) {
            // Created before the listener is set, so the onInited from this startup has a deferred
            // to complete.
            inited = CompletableDeferred()
            instance.setTVListener(listener)
            val version = try { instance.version } catch (_: Throwable) { null }
            P2pLog.add("TVBus", "versão", version ?: "")
            instance.setAuthUrl(config.authUrl)
            instance.setUsername(config.username)
            instance.setPassword(config.password)
            // The optional settings are applied before startService, like the auth URL and
            // credentials.
            config.mkBroker?.takeIf { it.isNotBlank() }?.let { instance.setMKBroker(it) }
            config.domainSuffix?.takeIf { it.isNotBlank() }?.let { instance.setDomainSuffix(it) }
            context.applicationContext.startService(
                Intent(context.applicationContext, TVService::class.java)
            )
            started = true
        }
        // Espera o login por até 8s; passado isso segue sem ele.
        try {
            inited?.let { withTimeoutOrNull(8_000) { it.await() } }
        } catch (t: Throwable) {
            if (t !is CancellationException) markDead("falha ao autenticar")
            throw t
        }
        // An auth failure thrown by await marks the engine dead, so the next call starts and logs
        // in again; after 8 s with no onInited startup continues anyway.
        inited = null
        return instance
    }

    /** Código de erro do motor → " – " + texto do err2String, ou "" sem texto. */
    private fun describe(code: Int): String {
        // Any exception from the engine yields an empty suffix, so messages stay valid.
        val raw = try { TVCore.getInstance()?.err2String(code) } catch (_: Throwable) { null }
        if (raw.isNullOrBlank()) return ""
        return " – $raw"
    }

    private fun event(type: String, json: String?) {
        // onInfo só traz estatísticas; os demais eventos vão para o log.
        if (type != "onInfo") {
            // errno/tvcore diferente de zero ganha a descrição do erro na mesma linha.
            val o = try { JSONObject(json ?: "{}") } catch (_: Throwable) { JSONObject() }
            // First nonzero of errno, then tvcore; e.g. {"errno":"0","tvcore":"-3"} picks -3 and
            // appends its description to the log line.
            val code = listOf("errno", "tvcore")
                .firstNotNullOfOrNull { k -> o.optString(k).toIntOrNull()?.takeIf { it != 0 } }
            P2pLog.add("TVBus", type, if (code != null) "$json${describe(code)}" else json)
            when (type) {
                "onInited" -> {
                    // Unlike the log line, tvcore takes priority here: {"tvcore":0,"errno":-1}
                    // counts as a successful login.
                    val code = when {
                        o.has("tvcore") -> o.optInt("tvcore", 0)
                        o.has("errno") -> o.optInt("errno", 0)
                        else -> 0
                    }
                    if (code == 0) inited?.complete(Unit)
                    else inited?.completeExceptionally(
                        IllegalStateException("P2P ao vivo: falha ao autenticar (código $code${describe(code)})")
                    )
                }
                "onStart" -> {
                    // Só vale se o address devolvido corresponde ao canal pedido agora.
                    if (sameAddress(o.optString("address"), requested)) {
                        startedOk = true
                    }
                }
                "onPrepared" -> { if (startedOk) {
                    // Keys are tried in the order hls, http, url; absent keys give "" and are
                    // skipped. If none starts with "http", pending keeps waiting until prepare
                    // times out.
                    val url = listOf("hls", "http", "url")
                        .map { o.optString(it) }
                        .firstOrNull { it.startsWith("http") }
                    if (url != null) pending?.complete(url)
                } }
                "onQuit" -> {
                    // A sessão morreu: o prepare pendente falha na hora em vez de
                    // esperar o timeout.
                    pending?.completeExceptionally(
                        IllegalStateException("P2P ao vivo: motor reiniciando")
                    )
                    // Fails pending first, then clears session state so the next ensureStarted
                    // restarts the service.
                    markDead("onQuit")
                }
                "onStop" -> if (startedOk) {
                    runningAddress = null
                    runningUrl = null
                    // Only a negative errno fails the pending prepare; zero or positive just
                    // clears the running channel.
                    val errno = o.optInt("errno", 0)
                    // Negativo = erro: devolve-o ao prepare pendente em vez de
                    // esperar o timeout.
                    if (errno < 0) pending?.completeExceptionally(
                        IllegalStateException("P2P ao vivo: canal parou (código $errno${describe(errno)})")
                    )
                }
            }
            return
        }
        // Malformed onInfo JSON is ignored and the previous stats stay.
        val info = try { JSONObject(json ?: "{}") } catch (_: Throwable) { null }
        if (info != null) {
            // download_rate 2_500_000 × 8 / 1_000_000 = 20.0, giving "P2P 20.0 Mbps · buffer 80%"
            // when buffer is 80.
            val mbps = info.optLong("download_rate", 0) * 8 / 1_000_000.0
            stats.value = String.format("P2P %.1f Mbps · buffer %d%%", mbps, info.optInt("buffer", 0))
            hlsLastConn.value = info.optInt("hls_last_conn", 0)
        }
    }

    private fun sameAddress(a: String?, b: String?): Boolean =
        a == null || a.isBlank() || b == null || b.isBlank() ||
            a == b || a.contains(b) || b.contains(a)

    // ===================== uso por canal =====================

    /** Troca para o canal e devolve a URL HLS local. */
    suspend fun prepare(
        context: Context,
        config: Config,
        address: String,
        timeoutMs: Long = 20_000,
    ): String {
        // Cancels a delayed stop from stop(), so the session still open is reused.
        stopJob?.cancel()
        stopJob = null
        // Mesmo canal com URL já preparada: devolve DIRETO.
        val cached = runningUrl
        // A cache hit returns without touching the engine or ensureStarted.
        if (address == runningAddress && cached != null) {
            P2pLog.add("TVBus", "reaproveitado", "mesmo canal, sem reiniciar")
            return cached
        }
        val instance = ensureStarted(context, config)

        val waiter = CompletableDeferred<String>()
        // A previous prepare still awaiting its deferred fails with a CancellationException.
        pending?.cancel()
        pending = waiter
        // Cleared before start so onStart/onPrepared for the old channel can't satisfy this
        // request: startedOk stays false until onStart matches the new requested.
        runningAddress = null
        runningUrl = null
        requested = address
        startedOk = false
        hlsLastConn.value = 0

        // Stop errors are swallowed so start still runs when nothing was open.
        withContext(coreThread) {
            // Troca de canal SEM reiniciar o motor: para o anterior e abre o novo.
            try { instance.stop() } catch (_: Throwable) {}
            instance.start(address)
        }
        try {
            // Timeout applies only to waiting for the URL; the cache is filled only on success.
            val url = withTimeout(timeoutMs) { waiter.await() }
            runningAddress = address
            runningUrl = url
            return url
        } catch (t: TimeoutCancellationException) {
            // Sem resposta e o motor nunca abriu o canal: derruba o serviço para
            // o próximo prepare religar.
            if (!startedOk) {
                // Marked dead before stopping the service, so the next ensureStarted calls
                // startService again; if onStart arrived, the engine is kept.
                markDead("motor sem resposta")
                try {
                    context.applicationContext.stopService(
                        Intent(context.applicationContext, TVService::class.java)
                    )
                } catch (_: Throwable) {}
            }
            // The timeout reaches the caller in both cases.
            throw t
        }
    }

    /** Esquece o canal no ar: o próximo prepare() sempre reinicia o canal. */
    fun forgetChannel() {
        // Clears only the cache; the engine session and service keep running.
        if (runningAddress != null) P2pLog.add("TVBus", "rede voltou", "canal será reiniciado")
        runningAddress = null
        runningUrl = null
    }

    /** TVCore.stop() roda na thread tvcore-calls para não bloquear quem chama. */
    private fun stopNow() {
        stats.value = null
        hlsLastConn.value = 0
        runningAddress = null
        runningUrl = null
        // Queued behind any pending core calls; skipped when the engine never started in this
        // cycle.
        if (started) coreExecutor.execute {
            runCatching { TVCore.getInstance()?.stop() }
        }
    }

    /** Para o canal no ar e o serviço do motor. */
    fun release(context: Context? = null) {
        stopJob?.cancel()
        stopNow()
        // Without a context the service is left running, but started is still cleared, so the next
        // ensureStarted calls startService again.
        if (started && context != null) runCatching {
            context.applicationContext?.stopService(
                Intent(context.applicationContext, TVService::class.java)
            )
        }
        started = false
        inited = null
    }

    /** Derruba o motor; o próximo prepare/warmUp o sobe de novo. */
    fun restartEngine(context: Context, reason: String) {
        // No-op when the engine isn't up, so a reason is logged only once per cycle.
        if (!started) return
        markDead(reason)
        runCatching {
            context.applicationContext.stopService(
                Intent(context.applicationContext, TVService::class.java)
            )
        }
    }

    /** Sair do canal: cancela o prepare pendente e para o canal após 1,5s; um
     *  prepare nesse intervalo cancela a parada e reaproveita a sessão. */
    fun stop() {
        // Nulling pending keeps later onPrepared, onQuit or onStop events from completing a
        // prepare that is already gone.
        pending?.cancel(); pending = null
        stopJob?.cancel()
        // Replaces any earlier delayed stop, so only the latest stop() fires 1.5 s later.
        stopJob = scope.launch {
            delay(1_500)
            stopNow()
        }
    }

    /** Pré-aquece: sobe o P2P + autentica (sem canal) sem falhar se der erro. */
    suspend fun warmUp(context: Context, config: Config) {
        // Every failure is swallowed, including an auth error or a missing engine; the next
        // prepare retries through ensureStarted.
        runCatching { ensureStarted(context, config) }
    }
}
