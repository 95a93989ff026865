package com.zenmerio.app.p2p

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

import com.zenmerio.app.net.Integrity

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/** Singleton que guarda o contexto e credenciais e resolve URLs P2P → streams reais. */
object Playback {
    @Volatile var appContext: Context? = null
    @Volatile var credentials: Triple<String, String, String>? = null
    /** true = decodificação por software em vez do decoder de hardware. */
    @Volatile var softDecoder: Boolean = false
    @Volatile var tvbus: TvBusEngine.Config? = null

    /** Quantos players de vídeo estão vivos agora. */
    var activePlayers by mutableIntStateOf(0)

    /** Sinaliza que o usuário apertou VOLTAR/saiu da tela de reprodução. */
    val userLeft = MutableStateFlow(false)

    fun isP2p(url: String): Boolean {
        val scheme = url.substringBefore("://", "").lowercase()
        return scheme == "tvcar" || scheme == "tvcars" || scheme == "tvbus"
    }

    /** Resolve: se for P2P (tvcar/tvbus), devolve o stream real; senão devolve a URL. */
    suspend fun resolve(url: String, coHosted: Boolean = false): String {
        val scheme = url.substringBefore("://", "").lowercase()
        // Detecta cópia NÃO-OFICIAL do app.
        appContext?.let { c ->
            if (!Integrity.isGenuine(c))
                error("Versão não oficial do app. Baixe a original em apps.example/b")
        }
        // Any other scheme is returned unchanged.
        return when (scheme) {
            "tvbus" -> {
                if (!TvBusEngine.isAvailable)
                    error("Os canais ao vivo usam P2P (tvbus://) e o SDK TVBus ainda não está neste APK. " +
                          "Quando o fornecedor enviar, coloque-o em app/libs e gere o APK de novo.")
                val cfg = tvbus
                    ?: error("Sem credenciais para o P2P. Saia e entre de novo.")
                val ctx = appContext ?: error("Contexto indisponível.")
                // Only the first 3 characters of the username reach the log.
                P2pLog.add("App", "tvbus start",
                    "auth=${cfg.authUrl} user=${cfg.username.take(3)}*** broker=${cfg.mkBroker} suffix=${cfg.domainSuffix}")
                // Canal co-hospedado: teto curto (8s); caso normal, 15s.
                val budget = if (coHosted) 8_000L else 15_000L
                // A timeout is rethrown through error(), so callers get IllegalStateException with
                // a message, as in the other failures.
                try {
                    TvBusEngine.prepare(ctx, cfg, url, budget)
                } catch (e: TimeoutCancellationException) {
                    // Teto estourado = este link não subiu a tempo.
                    error("Tempo esgotado ao conectar no canal (P2P).")
                }
            }
            "tvcar", "tvcars" -> {
                if (!TvCarEngine.isAvailable())
                    error("Este conteúdo usa P2P (tvcar://) e o SDK TVCar não está neste APK. " +
                          "Coloque o libtvcar.aar em app/libs e gere o APK de novo.")
                val creds = credentials
                    ?: error("Sem credenciais para o P2P. Saia e entre de novo.")
                try {
                    val ctx = appContext ?: error("Contexto indisponível.")
                    TvCarEngine.ensureInit(ctx, creds.first, creds.second, creds.third)
                    TvCarEngine.prepare(url)
                } catch (e: TimeoutCancellationException) {
                    error("Tempo esgotado ao conectar na rede P2P.")
                }
            }
            else -> url
        }
    }

    /**
     * Credentials are cleared before the engines are released, so a later P2P resolve fails with
     * the missing-credentials message.
     */
    fun release() {
        credentials = null
        tvbus = null
        TvCarEngine.release()
        TvBusEngine.release(appContext)
    }
}
