/*
 * Wraps the native libtvcar engine as a singleton whose calls resolve through library events.
 * ensureInit sets the credentials and starts the blocking run loop on a daemon thread. prepare
 * starts an address and suspends until the listener's events complete or fail a deferred. Both
 * deferreds live in volatile fields that event() reads: initialized for init and pending for
 * prepare. ensureInit must succeed before prepare. release clears all shared state so that the
 * next ensureInit starts over, and stop schedules that release after idle time.
 */
package com.zenmerio.app.p2p

import android.content.Context
import android.util.Log
import com.libtvcar.Libtvcar
import com.zenmerio.app.net.SecureDns
import go.Seq
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/**
 * Camada fina sobre a libtvcar: inicialização autenticada, início de um endereço tvcar
 * e tratamento dos eventos (onStart, onInfo, onStop, onQuit, onPrepared, onInited).
 */
object TvCarEngine {
    private const val TAG = "TvCarEngine"

    /**
     * Null means no rate is known; prepare, onQuit and release reset it.
     */
    private val _downloadRate = MutableStateFlow<Long?>(null)
    val downloadRate: StateFlow<Long?> = _downloadRate

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Set anew by each prepare; onPrepared completes it, and error events in onStart, onStop or
     * onPrepared fail it.
     */
    @Volatile private var pending: CompletableDeferred<String>? = null
    /**
     * onPrepared and onStop are ignored until an onStart matches this address, so events left from
     * an earlier start cannot settle a new waiter.
     */
    @Volatile private var requested: String? = null
    @Volatile private var startedOk = false
    @Volatile private var initialized: CompletableDeferred<Unit>? = null
    /**
     * Holds authUrl|username; a different key in ensureInit forces release and a fresh init.
     */
    @Volatile private var authKey: String? = null
    @Volatile private var idleJob: Job? = null
    /** Último código de erro da libtvcar (0 = sem erro). */
    @Volatile var lastErrno: Int = 0
        private set

    private val listener = object : Libtvcar.LibtvcarListener {
        override fun onEvent(event: String, data: String?) {
            this@TvCarEngine.event(event, data)
        }
    }

    private fun event(event: String, data: String?) {
        P2pLog.add("TVCar", event, data)
        // Null or malformed data parses as an empty object, so errno falls back to 0.
        val d = try { JSONObject(data ?: "{}") } catch (_: Throwable) { JSONObject() }
        val errno = d.optInt("errno", 0)
        // Keeps the last non-zero errno; events with errno 0 leave it as is, and only prepare
        // resets it.
        if (errno != 0) lastErrno = errno
        when (event) {
            "onInfo" -> {
                // download_rate vem como string; valores não numéricos são ignorados.
                d.optString("download_rate").toLongOrNull()?.let { _downloadRate.value = it }
            }
            "onInited" -> initialized?.let { if (errno == 0) it.complete(Unit) else it.completeExceptionally(IllegalStateException(message(errno, d))) }
            "onStart" -> {
                val pushed = d.optString("url")
                val asked = requested
                val ours = pushed.isBlank() || asked.isNullOrBlank() || pushed == asked
                    || pushed.contains(asked) || asked.contains(pushed)
                if (ours) startedOk = true
                // An onStart error fails the waiter only when the url matched.
                if (errno != 0 && ours) pending?.completeExceptionally(IllegalStateException(message(errno, d)))
            }
            "onPrepared" -> if (startedOk) {
                val url = d.optString("url")
                // An errno of 0 with a blank url still fails the waiter.
                if (errno == 0 && url.isNotBlank()) pending?.complete(url)
                else pending?.completeExceptionally(IllegalStateException(message(errno, d)))
            }
            "onStop" -> if (startedOk && errno != 0) pending?.completeExceptionally(IllegalStateException(message(errno, d)))
            "onQuit" -> _downloadRate.value = null
        }
    }

    private fun message(errno: Int, d: JSONObject): String {
        // errno -205 yields "Conta inválida (código -205)"; an unmapped code uses the event's
        // message, or "Erro P2P" when that is blank.
        return (errors[errno] ?: d.optString("message").ifBlank { "Erro P2P" }) + " (código $errno)"
    }

    private val errors = mapOf(
        -500 to "Erro desconhecido",
        -581 to "Erro ao ler o conteúdo",
        -582 to "Erro ao ler o conteúdo",
        -101 to "Falha ao abrir a porta local",
        -210 to "Esta conta está em uso em outro aparelho",
        -113 to "Broker P2P indisponível",
        -205 to "Conta inválida",
        -203 to "Erro no serviço de autenticação",
        -130 to "Endereço tvcar inválido",
    )

    // Forçar a inicialização da classe revela se a biblioteca nativa está presente.
    fun isAvailable(): Boolean = try { Libtvcar::class.java; Libtvcar.touch(); true } catch (_: Throwable) { false }

    suspend fun ensureInit(
        context: Context,
        authUrl: String,
        username: String,
        password: String,
    ) {
        val key = "$authUrl|$username"
        initialized?.let { previous ->
            if (authKey != key) {
                release()
            } else {
                // With the same key, it waits up to 25 s on the existing init, even one still in
                // progress; await rethrows that init's failure.
                withTimeout(25_000) { previous.await() }
                return
            }
        }
        val deferred = CompletableDeferred<Unit>()
        // Published before the native calls so that an onInited event can find it.
        initialized = deferred
        authKey = key
        withContext(Dispatchers.IO) {
            try { Seq.setContext(context.applicationContext) } catch (_: Throwable) {}
            Libtvcar.setListener(listener)
            Libtvcar.setAuthURL(authUrl)
            Libtvcar.setUsername(username)
            Libtvcar.setPassword(password)
            Libtvcar.setOption("doh_url", SecureDns.SDK_DOH_URL)
            // A non-zero result fails at once; otherwise success arrives only through onInited
            // from the run loop.
            val code = Libtvcar.init()
            if (code != 0L) {
                deferred.completeExceptionally(IllegalStateException("Falha ao iniciar o P2P (init $code)"))
            } else {
                Thread({ runLibtvcar() }, "libtvcar-run").apply { isDaemon = true }.start()
            }
        }
        try {
            withTimeout(25_000) { deferred.await() }
        } catch (e: Exception) {
            // A failure or timeout clears the key so the next call initializes again instead of
            // awaiting a failed deferred.
            initialized = null
            authKey = null
            throw e
        }
    }

    // Laço bloqueante da libtvcar; roda numa thread própria.
    fun runLibtvcar() {
        try {
            Libtvcar.run()
        } catch (t: Throwable) {
            Log.w(TAG, "run() saiu", t)
        }
    }

    /**
     * Gives an empty string when the library throws or returns null.
     */
    val version: String get() = try { Libtvcar.getVersion(0) ?: "" } catch (_: Throwable) { "" }

    /**
     * Inicia o endereço tvcar e aguarda a URL entregue pelo evento onPrepared.
     */
    suspend fun prepare(address: String): String {
        idleJob?.cancel(); idleJob = null
        val waiter = CompletableDeferred<String>()
        // Cancelling the previous waiter makes an earlier prepare caller fail with cancellation.
        pending?.cancel()
        pending = waiter; _downloadRate.value = null; requested = address; startedOk = false; lastErrno = 0
        withContext(Dispatchers.IO) { Libtvcar.start(address) }
        return withTimeout(45_000) { waiter.await() }
    }

    fun release() {
        idleJob?.cancel(); idleJob = null
        pending?.cancel(); pending = null
        initialized?.cancel(); initialized = null
        authKey = null
        _downloadRate.value = null
        try { Libtvcar.release() } catch (_: Throwable) {}
    }

    // Libera o motor após 30 s sem uso.
    fun stop() {
        pending?.cancel(); pending = null
        // After 30 s it releases only if no prepare has set pending since and the engine is still
        // initialized; prepare and release cancel this job.
        idleJob?.cancel(); idleJob = scope.launch {
            delay(30_000)
            if (pending == null && initialized != null) {
                P2pLog.add("TVCar", "parado", "sem uso há 30 s: motor liberado")
                release()
            }
        }
    }
}
