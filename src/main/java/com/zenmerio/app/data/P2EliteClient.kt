package com.zenmerio.app.data

import android.net.Uri
import android.os.Build
import com.zenmerio.app.data.P2EliteClientKt.PAGE_SIZE
import com.zenmerio.app.net.Mirrors
import com.zenmerio.app.net.SecureDns
import com.zenmerio.app.p2p.P2pLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Cliente da API P2Elite: login (SDK V3, com o AUTH V2 como alternativa) e
 * catálogo (canais, VOD, busca, detalhe, EPG e marcas).
 */
class P2EliteClient(
    private val deviceId: String,
) {
    /**
     * Application interceptors run in the order added, so Mirrors.interceptor sees the request
     * with these headers already set.
     */
    private val http: OkHttpClient = OkHttpClient.Builder()
        .dns(SecureDns)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
        .addInterceptor { chain ->
            val req = chain.request().newBuilder()
                .header("User-Agent", userAgent())
                .header("Accept", "application/json")
                .build()
            chain.proceed(req)
        }
        // Mirrors de fallback dos hosts da API (ver Mirrors.kt).
        .addInterceptor(Mirrors.interceptor)
        .build()

    var v3: V3Client? = null
    var service: Service? = null

    /** Token sempre do estado VIVO (`v3`/`service`), não de uma cópia capturada. */
    private fun currentToken(): String? = v3?.token ?: service?.token

    /** Credenciais da última sessão (usuário, senha, authUrl), para renovar quando o token expirar. */
    @Volatile private var lastLogin: Triple<String, String, String?>? = null
    /** Um único login por vez: parallel 401 dispara apenas uma renovação. */
    private val renewLock = Mutex()

    /**
     * Executa [block]; se veio 401/403 (token expirado), faz login de novo com as
     * credenciais salvas e tenta uma vez mais. Não é loop infinito: a 2ª tentativa
     * retorna o que for que aconteça.
     */
    private suspend inline fun <T> session(block: () -> T): T {
        // The token is read before the call so that renew() can tell whether another coroutine has
        // already replaced it while this call was failing.
        val tokenUsed = currentToken()
        return try {
            block()
        } catch (e: ApiException) {
            if (e.code != 401 && e.code != 403) throw e
            renew(tokenUsed)
            // This second call is outside the try, so a second 401/403 propagates to the caller.
            // Because block is inlined and run twice, any side effects in it happen twice.
            block()
        }
    }

    /** Renova a sessão com as credenciais guardadas, evitando login em paralelo. */
    private suspend fun renew(tokenUsed: String?) {
        renewLock.withLock {
            // Outra coroutine renovou enquanto esperávamos o lock? Então já há token novo.
            if (currentToken() != tokenUsed) return@withLock
            // The code 401 is kept, and since this is thrown from inside session's catch, it
            // reaches the caller without a retry.
            val creds = lastLogin ?: throw ApiException("Sessão expirada. Entre novamente.", 401)
            // Captured before login because doLogin replaces v3, and the V2 path sets it to null.
            // In that case there is nothing to adopt into.
            val prevV3 = v3
            P2pLog.add("API", "sessão", "token vencido: entrando de novo")
            login(creds.first, creds.second, creds.third)
            // A sessão nova herda o estado do cliente V3 anterior.
            prevV3?.let { v3?.adoptFrom(it) }
        }
    }

    /** Serviço da sessão atual; sem ele a sessão é tratada como expirada. */
    private fun svc(): Service = service ?: throw ApiException("Sessão expirada. Entre novamente.")

    data class LoginResult(val service: Service, val user: UserInfo, val username: String, val authUrl: String)

    /**
     * Login: tenta o SDK V3 e, se falhar, o AUTH V2. Guarda as credenciais para
     * renovar a sessão depois; o [authUrl] lembrado é o que respondeu no V2
     * (ou o informado, quando o login foi pelo V3).
     */
    suspend fun login(username: String, password: String, authUrl: String? = null): LoginResult {
        val res = doLogin(username, password, authUrl)
        val resolvedAuth = res.authUrl
        // The V3 path always reports a fixed URL containing "/api/v3/", so the caller's authUrl is
        // remembered instead. A V2 success stores the URL that answered, so the next renewal tries
        // it first.
        val rememberedAuth = resolvedAuth.takeIf { it.startsWith("http") && !it.contains("/api/v3/") }
            ?: authUrl
        // The plain password is kept in memory until forget(), because renew() needs it.
        lastLogin = Triple(username, password, rememberedAuth)
        return res
    }

    private suspend fun doLogin(username: String, password: String, authUrl: String?): LoginResult {
        try {
            val r = V3Client.login(http, username, password)
            v3 = r.client
            val c = r.client
            val svc = Service(
                c.token,
                c.authUrlSdk.ifBlank { "https://auth.p2elite.com/v1/auth" },
                c.mkBroker ?: "",
                c.domainSuffix ?: "",
                "",
                "",
                "",
                "",
                "",
                "",
                null,
                c.telephone,
            )
            service = svc
            val name = r.username
            val fullName = if (!name.contains("@")) "$name@p2elite.com" else name
            return LoginResult(svc, r.user, fullName, "https://bs-sdk.p2elite.com/api/v3/auth")
        } catch (e: ApiException) {
            // Fora do permitido = PROPAGA imediatamente (não há fallback que resolva a
            // política do servidor).
            if (e.code in listOf(302, 303, 304)) throw e
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the generic catch below does not swallow it and start
            // the V2 fallback.
            throw e
        } catch (e: Exception) {
            // Demais falhas: segue para o AUTH V2.
        }
        // Nome digitado sem sufixo → completa com @p2elite.com. Se já vier
        // "user@qualquercoisa", não toca em nada.
        val u = username.trim()
        val user = if (u.contains("@")) u else "$u@p2elite.com"
        // The caller's URL is tried first, then the two fixed ones. Null or blank entries are
        // dropped, and a caller URL equal to a fixed one is tried twice.
        val candidates = listOf(
            authUrl,
            "https://auth1.p2elite.com/api/v2/auth",
            "https://auth1.p2asia.asia/api/v2/auth",
        ).filterNotNull().filter { it.isNotBlank() }
        // Only the latest failure is kept. Every iteration either returns, throws or sets it, so
        // the fallback message below is unreachable while the fixed URLs exist.
        var last: ApiException? = null
        for (url in candidates) {
            try {
                val body = FormBody.Builder()
                    .add("from", "ap")
                    .add("username", user)
                    .add("password", password)
                    .add("deviceID", deviceId)
                    .add("packageName", "com.p2elite.brtv2")
                    .add("appName", "BRTV")
                    .add("appVersion", "94")
                    .add("buildBrand", Build.BRAND ?: "")
                    .add("buildProduct", Build.PRODUCT ?: "")
                    .add("buildBoard", Build.BOARD ?: "")
                    .add("buildModel", Build.MODEL ?: "")
                    .add("buildDisplay", Build.DISPLAY ?: "")
                    .add("sysVersion", Build.VERSION.RELEASE ?: "")
                    .add("operateMode", "0")
                    .build()
                val req = Request.Builder().url(url).post(body).build()
                val text = execute(req)
                // Resposta que não é JSON (portal genérico, tela de erro, HTML) é recusada.
                val json = runCatching { JSONObject(text) }.getOrElse {
                    throw ApiException("Resposta inesperada do servidor de login.")
                }
                // A missing "code" becomes -1 and is reported as a generic failure.
                val code = json.optInt("code", -1)
                if (code == -11) throw ApiException("Usuário não encontrado.", code)
                if (code == -10) throw ApiException("Senha incorreta.", code)
                if (code != 0) {
                    val msg = str(json, "result") ?: "Falha no login"
                    throw ApiException("$msg (código $code)", code)
                }
                val svc = json.optJSONObject("service")?.let { Service.fromJson(it) }
                if (svc == null || svc.token.isBlank()) {
                    throw ApiException("O servidor não retornou o token.")
                }
                val userJson = json.optJSONObject("user")
                // The suffix is stripped for display only, and LoginResult still carries the full
                // name.
                val userName = userJson?.let { str(it, "user_name") }?.removeSuffix("@p2elite.com")
                    ?: user.removeSuffix("@p2elite.com")
                val userInfo = UserInfo(
                    userName,
                    userJson?.optInt("user_status", 0) ?: 0,
                    userJson?.let { str(it, "end_time") },
                    svc.reseller,
                    svc.telephone,
                )
                service = svc
                // Clearing v3 sends every catalog call to the V2 branch and makes apiVersion
                // report "V2".
                v3 = null // modo AUTH V2; usa svc.token
                return LoginResult(svc, userInfo, user, url)
            } catch (e: ApiException) {
                // Credencial recusada não se contorna trocando de servidor.
                if (e.code == -11 || e.code == -10) throw e
                last = e
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Code -2 marks a transport-level failure rather than an HTTP or server code.
                last = ApiException(
                    NetErrors.INSTANCE.message(e, "Sem conexão com o servidor (${e.javaClass.simpleName})."),
                    -2,
                )
            }
        }
        throw last ?: ApiException("Não foi possível entrar.")
    }

    /** Versão da API usada na sessão atual: "V3" (SDK v3) ou "V2" (sem SDK, fallback). */
    val apiVersion: String
        get() = if (v3 != null) "V3" else "V2"

    /** packageId da sessão V3. */
    val packageId: String?
        get() = v3?.packageId

    /** Se a categoria [id] é adulta segundo a sessão V3. */
    fun isAdultCategory(id: String): Boolean = v3?.adultCats?.contains(id) == true

    /** Refaz o login V3 com as credenciais salvas e devolve a conta atualizada. */
    suspend fun reverify(): UserInfo {
        // The new V3 login result is not stored, so v3 and service keep the current session.
        val creds = lastLogin ?: throw ApiException("Sem sessão.", 401)
        return V3Client.login(http, creds.first, creds.second).user
    }

    /**
     * After this, a 401 can no longer be renewed and surfaces as an expired session.
     */
    fun forget() { lastLogin = null; service = null; v3 = null }

    fun userAgent(): String =
        "Apache-HttpClient/Null (BRTV 10.3.3; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}; $deviceId)"

    // ---- HTTP ------------------------------------------------------------------

    /** Executa a requisição; 401/403 viram sessão expirada, demais erros HTTP viram [ApiException]. */
    private suspend fun execute(req: Request): String = withContext(Dispatchers.IO) {
        http.newCall(req).execute().use { resp ->
            val code = resp.code
            // The status code is kept on the exception because session() retries only on 401/403.
            if (code == 401 || code == 403) throw ApiException("Sessão expirada. Entre novamente.", code)
            if (!resp.isSuccessful) throw ApiException("O servidor respondeu com erro (HTTP $code).", code)
            // A missing body becomes "". In login that fails the JSON parse, and in catalog calls
            // the result depends on parseObjects.
            resp.body?.string() ?: ""
        }
    }

    private suspend fun get(url: String): String {
        val req = Request.Builder().url(url).get().build()
        return execute(req)
    }

    /** Acrescenta [extra] e o token (`t=`) à query string. */
    private fun withToken(url: String, extra: String? = null): String {
        val sep = if (url.contains('?')) '&' else '?'
        val sb = StringBuilder(url).append(sep)
        if (!extra.isNullOrBlank()) sb.append(extra).append('&')
        // Without a service this throws the expired-session ApiException, before any request is
        // made.
        sb.append("t=").append(svc().token)
        return sb.toString()
    }

    /** Converte segundos em milissegundos; valores que já estão em ms passam direto. */
    internal fun ms(time: Long): Long = if (time < 100000000000L) time * 1000 else time

    /** Item de VOD a partir do JSON; conteúdo com nível 18+ fica de fora. */
    private fun toVodItem(obj: JSONObject, kind: MediaKind, categoryId: String?): MediaItem? {
        val id = str(obj, "chid") ?: return null
        // A missing level counts as 0.
        if (obj.optInt("level", 0) >= 18) return null
        val logo = imageUrl(obj.optJSONObject("logo"))
        val backdrop = cleanUrl(str(obj, "image_backdrop"))
            ?: cleanUrl(obj.optJSONObject("logo")?.optJSONObject("image")?.let { str(it, "full") })
        // Mais de uma fonte = série (episódios), exceto ao vivo.
        val sourceCount = obj.optJSONArray("sources")?.length() ?: 0
        return MediaItem(
            if (kind == MediaKind.LIVE || sourceCount <= 1) kind else MediaKind.SERIES,
            id,
            i18n(obj, "name") ?: "",
            logo,
            backdrop ?: logo,
            categoryId,
            str(obj, "rating"),
            plot = str(obj, "description"),
        )
    }

    // ---- Catálogo ----------------------------------------------------------------

    /** Marcas: nome, logo e a primeira tag. */
    suspend fun brands(): List<Brand> = session {
        v3?.let { return@session it.brands() }
        // A blank URL returns an empty list without any request.
        val url = svc().brandUrl.ifBlank { return@session emptyList() }
        val raw = get(withToken(url))
        parseObjects(raw).map {
            Brand(
                str(it, "name").orEmpty(),
                cleanUrl(str(it, "image_logo", "image")),
                it.optJSONArray("tags")?.takeIf { a -> a.length() > 0 }?.opt(0)?.toString(),
            )
        }
    }

    /** Canais ao vivo da sessão. */
    suspend fun liveChannels(): List<LiveChannel> = session {
        v3?.let { return@session it.liveChannels() }
        val url = svc().chUrl.ifBlank { return@session emptyList() }
        val list = parseObjects(get(withToken(url)))
        // JSON mapping runs on Default so the IO thread is not held for CPU work.
        withContext(Dispatchers.Default) { buildLiveChannels(list) }
    }

    /** Grupos de VOD com as respectivas tags; grupos sem tags ficam de fora. */
    suspend fun vodGroups(): List<VodGroup> = session {
        v3?.let { return@session it.vodGroups() }
        // Trimming first means a URL of just "/" also counts as absent.
        val base = svc().vodTagUrl.trimEnd('/').ifBlank { null } ?: return@session emptyList()
        parseObjects(get(withToken(base))).map { g ->
            VodGroup(
                str(g, "group_id") ?: "",
                str(g, "group_name") ?: "",
                (g.optJSONArray("items")?.let { objects(it) } ?: emptyList())
                    .filter { !it.optBoolean("restrictedAccess", false) }
                    .mapNotNull { item ->
                        str(item, "_id", "id")?.let { tagId ->
                            StreamCategory(tagId, i18n(item, "name") ?: "Categoria $tagId")
                        }
                    },
            )
        }.filter { it.tags.isNotEmpty() }
    }

    /** Página [page] (50 itens) da tag [tagId]. */
    suspend fun tagPage(tagId: String, page: Int, kind: MediaKind): List<MediaItem> = session {
        v3?.let { return@session it.tagPage(tagId, page, kind) }
        val base = svc().vodTagUrl.trimEnd('/').ifBlank { null } ?: return@session emptyList()
        val raw = try {
            get(withToken("$base/$tagId", "page=$page&page_size=$PAGE_SIZE"))
        } catch (e: ApiException) {
            // HTTP 500 na paginação vira lista vazia.
            if (e.code != 500) throw e
            // Only HTTP 500 is swallowed. Other codes, including 401/403, still reach session().
            return@session emptyList()
        }
        parseObjects(raw).mapNotNull { toVodItem(it, kind, tagId) }
    }

    /** Busca de VOD; resultados repetidos (mesmo streamId) aparecem uma vez só. */
    suspend fun search(query: String): List<MediaItem> = session {
        v3?.let { return@session it.search(query) }
        val base = svc().vodSearchUrl.trimEnd('/').ifBlank { null } ?: return@session emptyList()
        // Uri.encode also escapes "/", so the whole query stays a single path segment.
        val raw = get(withToken("$base/" + Uri.encode(query.trim())))
        parseObjects(raw)
            .mapNotNull { toVodItem(it, MediaKind.MOVIE, null) }
            .distinctBy { it.streamId }
    }

    /** Detalhe do epg-backend (/@id). */
    suspend fun detail(id: String): ContentInfo = session {
        v3?.let { return@session it.detail(id) }
        val base = svc().vodSearchUrl.trimEnd('/').ifBlank { null }
            ?: throw ApiException("Busca/detalhe indisponível.")
        val raw = get(withToken("$base/@$id")).trim()
        val obj = (
            if (raw.startsWith("[")) {
                parseObjects(raw).firstOrNull()
            } else {
                // A body that is not JSON becomes null and is reported as "not found".
                runCatching { JSONObject(raw) }.getOrNull()
            }
            ) ?: throw ApiException("Conteúdo não encontrado.")
        val sources = obj.optJSONArray("sources")?.let { objects(it) } ?: emptyList()
        val name = i18n(obj, "name") ?: ""
        val backdrop = cleanUrl(str(obj, "image_backdrop")) ?: imageUrl(obj.optJSONObject("logo"))
        val tags = obj.optJSONArray("tags")?.let { objects(it) } ?: emptyList()
        val description = str(obj, "description") ?: tags.firstNotNullOfOrNull { i18n(it, "description") }
        val tagNames = tags
            .filter { !it.optBoolean("restrictedAccess", false) }
            .mapNotNull { i18n(it, "name") }
            .take(3)
            .joinToString(" · ")
            .ifBlank { null }
        val sourceInfos = sources.mapIndexedNotNull { i, src ->
            val address = str(src, "address") ?: return@mapIndexedNotNull null
            // A source without an id gets its index, for example "0" for the first one.
            val sourceId = str(src, "id") ?: i.toString()
            val title = str(src, "subTitle")
                ?: if (sources.size > 1) "Episódio ${i + 1}" else (i18n(obj, "name") ?: "Assistir")
            val subs = (src.optJSONArray("subtitles")?.let { objects(it) } ?: emptyList())
                .mapNotNull { s ->
                    str(s, "url")?.let { url -> Pair(str(s, "code") ?: "Legenda", url) }
                }
            // A missing, zero or negative duration becomes null. Fractions are truncated, so
            // 5400.7 becomes 5400.
            val duration = src.optDouble("duration", 0.0).toLong().takeIf { it > 0L }
            SourceInfo(sourceId, title, address, subs, duration)
        }
        ContentInfo(name, backdrop, description, tagNames, sourceInfos)
    }

    // ---- EPG -----------------------------------------------------------------

    /** EPG dos canais da sessão. */
    suspend fun epg(): Map<String, List<EpgEntry>> = session {
        v3?.let { return@session it.epg() }
        val url = svc().epgUrl.ifBlank { return@session emptyMap() }
        val root = parseObjects(get(withToken(url)))
        // Building the EPG map is CPU work, so it runs on Default.
        withContext(Dispatchers.Default) { buildEpgMap(root, this@P2EliteClient) }
    }
}
