/*
 * Handles the V3 API over one OkHttp client. login posts the credentials and, on code 200, builds
 * a client from the returned token and service JSON, and that JSON's URLs drive every later
 * request. Each authenticated GET passes through getData, which uses exec for transport and HTTP
 * status and parseData for the JSON envelope, and retries transient failures. vodGroups and
 * parseLive write category hrefs and restricted category ids into shared concurrent collections.
 * tagPage reads those hrefs and toItem reads adultCats, so listings depend on vodGroups having
 * run; tagPage runs it itself when a href is missing.
 */
package com.zenmerio.app.data

import android.net.Uri
import com.zenmerio.app.data.P2EliteClientKt.PAGE_SIZE
import com.zenmerio.app.p2p.P2pLog
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Cliente da API V3.
 */
class V3Client(
    private val http: OkHttpClient,
    val token: String,
    private val service: JSONObject,
) {
    /**
     * Result of a successful login: the new client, the user data, and the username variant the
     * server accepted.
     */
    data class Login(val client: V3Client, val user: UserInfo, val username: String)

    /**
     * Service fields are read once at construction; only authUrlSdk is turned into a non-null
     * string.
     */
    val authUrlSdk: String = service.str("auth_url_sdk").orEmpty()
    val telephone: String? = service.str("reseller_phone", "telephone")
    val mkBroker: String? = service.str("mk_broker")
    val domainSuffix: String? = service.str("domain_suffix")

    /** Ids de categoria cujo conteúdo é restrito. */
    val adultCats: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Chave de categoria ou marca → href da listagem. */
    private val hrefs = ConcurrentHashMap<String, String>()

    /**
     * Block id → URL. Entries whose id is missing or not positive (optInt default -1) are dropped,
     * as are entries with a blank URL; a repeated id keeps the last URL. Ids 2000, 3000 and 4000
     * are looked up for live, movies and series.
     */
    private val blocks: Map<Int, String> = (service.optJSONArray("blocks")?.objects().orEmpty())
        .mapNotNull { b -> b.optInt("id", -1).takeIf { it > 0 }?.to(b.str("block").orEmpty()) }
        .filter { it.second.isNotBlank() }
        .toMap()

    /**
     * First of search_id or epgs whose URL contains /api/v3/ followed by 12–40 hex digits and a
     * slash; for example …/api/v3/0123456789ab/x gives 0123456789ab. Null when neither matches.
     */
    val packageId: String? = listOfNotNull(service.str("search_id"), service.str("epgs"))
        .firstNotNullOfOrNull { Regex("""/api/v3/([0-9a-fA-F]{12,40})/""").find(it)?.groupValues?.get(1) }

    /**
     * Pauses before the second and third attempt in getData; the array size (2) also sets how many
     * retries happen.
     */
    private val RETRY_DELAYS = longArrayOf(350, 900)

    /** Copia categorias restritas e hrefs já descobertos por um cliente anterior. */
    fun adoptFrom(old: V3Client) {
        // Restricted ids are merged, so ones already known here are kept.
        adultCats.addAll(old.adultCats)
        // putIfAbsent lets hrefs this client already found win; the old client only fills gaps.
        old.hrefs.forEach { (slug, h) -> hrefs.putIfAbsent(slug, h) }
    }

    // ---- Categorias VOD ----
    suspend fun vodGroups(): List<VodGroup> {
        val out = mutableListOf<VodGroup>()
        // Movies are processed before series, and a domain with no block URL is skipped.
        for ((domain, name) in listOf(3000 to "FILMES", 4000 to "SÉRIES")) {
            val url = blocks[domain] ?: continue
            // A failed block load counts as no categories, so one failing domain does not stop the
            // other.
            val cats = runCatching { blockList(url) }.getOrDefault(emptyList())
                .mapNotNull { c ->
                    val cid = c.str("id") ?: return@mapNotNull null
                    // The href is stored under the prefixed key and under the bare id, so tagPage
                    // finds it with either form; for a bare id present in both domains, series
                    // (processed last) wins.
                    c.str("href")?.let { h ->
                        hrefs["$domain:$cid"] = h
                        hrefs[cid] = h
                    }
                    val adult = c.optBoolean("restricted_access", false)
                    // The prefixed key is what toItem later compares against the catId that
                    // tagPage passes in.
                    if (adult) adultCats.add("$domain:$cid")
                    StreamCategory("$domain:$cid", c.str("name") ?: "Categoria", adult)
                }
            if (cats.isEmpty()) continue
            // Series are regrouped by splitSeries; movies become one group keyed "3000".
            if (domain == 4000) out += splitSeries(cats) else out += VodGroup(domain.toString(), name, cats)
        }
        return out
    }

    /** SÉRIES viram grupo único com subcategorias prefixadas pelo nome da
     *  faixa de id (14xx=NOVELAS, 15xx=REALITY SHOW, 16xx=KIDS, 18xx=ANIMES),
     *  em ordem fixa, cada "TODOS" recebendo a etiqueta da faixa. */
    private fun splitSeries(cats: List<StreamCategory>): List<VodGroup> {
        // Insertion order fixes display order: NOVELAS, ANIMES, KIDS, REALITY SHOW, not numeric
        // order.
        val bands = linkedMapOf(14 to "NOVELAS", 18 to "ANIMES", 16 to "KIDS", 15 to "REALITY SHOW")
        // Categories without a band are collected under the null key.
        val byBand = cats.groupBy { bandOf(it) }
        val unbanded = byBand[null].orEmpty()
        // Known bands that are present come first, in map order, then any other band numbers
        // ascending; bands 13 and 17 would follow the four named ones.
        val ordered = bands.keys.filter { it in byBand } +
            byBand.keys.filterNotNull().filterNot { it in bands }.sorted()
        val prefixed = ordered.flatMap { band ->
            val list = byBand[band].orEmpty()
            val label = bands[band] ?: list.firstOrNull { !it.name.equals("TODOS", ignoreCase = true) }
                ?.name ?: "MAIS SÉRIES"
            list.sortedBy { if (it.name.equals("TODOS", ignoreCase = true)) 0 else 1 }.map { c ->
                val n = c.name
                c.copy(
                    name = if (n.equals("TODOS", ignoreCase = true) || n.equals(label, ignoreCase = true)) label
                    else "$label $n",
                )
            }
        }
        // Ids negativos ficam no topo; o resto sem faixa vai para o fim.
        val unbandedByNegativeId = unbanded.partition { it.id.substringAfter(':', it.id).toIntOrNull()?.let { id -> id < 0 } == true }
        // Everything ends up in one SÉRIES group: unbanded negative ids, then the bands, then the
        // other unbanded categories.
        return listOf(VodGroup("4000", "SÉRIES", unbandedByNegativeId.first + prefixed + unbandedByNegativeId.second))
    }

    private fun bandOf(c: StreamCategory): Int? {
        // Takes the number after the colon, or the whole id when there is no colon; a non-numeric
        // id has no band.
        val id = c.id.substringAfter(':', c.id).toIntOrNull() ?: return null
        // "4000:1623" → 1623 → band 16; ids below 1300, including negatives, stay unbanded.
        return if (id >= 1300) id / 100 else null
    }

    // ---- TV ao vivo ----
    suspend fun liveChannels(): List<LiveChannel> {
        // Without a live block no request is made.
        val url = blocks[2000] ?: return emptyList()
        // Unlike vodGroups, errors from the block load reach the caller.
        val entries = blockList(url)
        // Parsing runs on the Default dispatcher, off the caller's context.
        return withContext(Dispatchers.Default) { parseLive(entries) }
    }

    private fun parseLive(entries: List<JSONObject>): List<LiveChannel> {
        // Keyed by chid so a channel listed in several categories becomes one entry; insertion
        // order keeps the first-seen order.
        val map = LinkedHashMap<String, LiveChannel>() // chid → canal
        for (cat in entries) {
            val catId = cat.str("id") ?: continue
            val catName = cat.str("name") ?: "Canais"
            // Live categories are stored by their bare id, with no domain prefix.
            if (cat.optBoolean("restricted_access", false)) adultCats.add(catId)
            val cells = cat.optJSONArray("cells")?.objects().orEmpty()
            for (cell in cells) {
                val chid = cell.str("chid") ?: continue
                val cellRestricted = cell.optBoolean("restricted_access", false)
                val existing = map[chid]
                // Sources without an address are dropped; the "Opção n" fallback uses the index in
                // the raw array, so a skipped source leaves a gap in the numbering.
                val newSrc = (cell.optJSONArray("sources")?.objects().orEmpty()).mapIndexedNotNull { i, s ->
                    val url = s.str("address") ?: return@mapIndexedNotNull null
                    val label = s.str("short_title") ?: s.str("name") ?: s.str("title")
                        ?: "Opção ${i + 1}"
                    url to label
                }
                if (existing != null) {
                    // Only unseen addresses are appended, and names are appended with them, so
                    // addresses and sourceNames stay index-aligned.
                    val extra = newSrc.filter { (u, _) -> u !in existing.addresses }
                    // One restricted cell raises the level to 18; a later unrestricted cell never
                    // lowers it back.
                    map[chid] = existing.copy(
                        level = if (cellRestricted) 18 else existing.level,
                        tags = existing.tags + (catId to catName),
                        addresses = existing.addresses + extra.map { it.first },
                        sourceNames = existing.sourceNames + extra.map { it.second },
                    )
                } else {
                    // The logo is preferred, then poster, then backdrop; epg_id "0" below is
                    // treated as absent and falls back to chid.
                    val logo = cell.image("image_logo", "image_poster", "image_backdrop")
                    map[chid] = LiveChannel(
                        chid = chid,
                        name = cell.str("name") ?: "Canal $chid",
                        logo = logo,
                        epgId = cell.str("epg_id")?.takeIf { it != "0" } ?: chid,
                        level = if (cellRestricted) 18 else 0,
                        tags = listOf(catId to catName),
                        addresses = newSrc.map { it.first },
                        sourceNames = newSrc.map { it.second },
                    )
                }
            }
        }
        return map.values.toList()
    }

    // ---- Conteúdo por etiqueta (marca) ----
    suspend fun tagPage(tagId: String, page: Int, kind: MediaKind): List<MediaItem> {
        // Os hrefs são preenchidos por vodGroups(); se faltarem, carrega e
        // tenta mais uma vez após 500 ms.
        var href = hrefs[tagId]
        // vodGroups fills only category keys; "brand:" keys come from brands(), so reloading does
        // not add them.
        if (href == null) {
            runCatching { vodGroups() }
            href = hrefs[tagId]
            if (href == null) {
                runCatching {
                    delay(500)
                    vodGroups()
                }
                href = hrefs[tagId]
            }
        }
        if (href == null) return emptyList()
        val url = buildString {
            append(href)
            // Href "…/list?cat=5" with page 2 becomes "…/list?cat=5&page=2&page_size=" followed by
            // PAGE_SIZE.
            append(if (href.contains('?')) '&' else '?')
            append("page=").append(page).append("&page_size=").append(PAGE_SIZE)
        }
        // A non-object payload yields an empty page rather than an error.
        val body = getData(url) as? JSONObject ?: return emptyList()
        val items = body.optJSONArray("list")?.objects().orEmpty()
        // tagId is passed as catId, so restricted cards survive only when tagId is in adultCats.
        return items.mapNotNull { it.toItem(kind, tagId) }
    }

    // ---- Marcas (slug brand:) ----
    suspend fun brands(): List<Brand> {
        val url = service.str("brands") ?: return emptyList()
        val cards = getData(url) as? JSONArray ?: return emptyList()
        return cards.objects().map { b ->
            val slug = b.str("id").orEmpty()
            // The href is stored under the same "brand:" key used as tagId, so tagPage can page a
            // brand.
            b.str("href")?.let { hrefs["brand:$slug"] = it }
            Brand(name = b.str("name").orEmpty(), image = b.image("image_logo", "image"), tagId = "brand:$slug")
        }
    }

    /** GET autenticado, repetido após atrasos curtos em falhas transitórias. */
    private suspend fun getData(url: String): Any? {
        // The session token goes in a Token header on every GET.
        val req = Request.Builder().url(url).get()
            .header("Token", token).header("Accept", "application/json").build()
        // 0..2 gives three attempts in total.
        for (attempt in 0..RETRY_DELAYS.size) {
            try {
                return parseData(exec(http, req), url)
            } catch (e: ApiException) {
                // 401/403 (sessão) nunca se repetem; só falhas de rede,
                // 408/429 e 5xx tentam de novo.
                val again = e.code != 401 && e.code != 403 && e.code.isTransient()
                // A 503 on attempt 0 waits 350 ms, on attempt 1 waits 900 ms, and a third failure
                // is rethrown. Codes 301–303, which parseData reports as 401, are never retried.
                if (!again || attempt >= RETRY_DELAYS.size) throw e
                delay(RETRY_DELAYS[attempt])
            }
        }
        // Never reached: the last attempt either returns or throws.
        throw ApiException("Falha ao carregar.", -1)
    }

    /** Falhas que valem nova tentativa: rede (-2), 408, 429 e 5xx. */
    private fun Int.isTransient(): Boolean = this == -2 || this == 408 || this == 429 || this in 500..599

    // ---- Busca ----
    suspend fun search(term: String): List<MediaItem> {
        // Uri.encode also escapes '/', so the term stays one path segment.
        val q = Uri.encode(term.trim())
        val jobs = listOf("search_movies" to MediaKind.MOVIE, "search_series" to MediaKind.SERIES)
        val out = mutableListOf<MediaItem>()
        for ((key, kind) in jobs) {
            // A service without that search URL skips that kind.
            val base = service.str(key)?.trimEnd('/') ?: continue
            // A failed search for one kind still lets the other kind's results through.
            val blocks = runCatching { blockList("$base/$q") }.getOrDefault(emptyList())
            // catId is null here, so restricted cells are always left out of search results.
            for (b in blocks) for (c in b.optJSONArray("cells")?.objects().orEmpty()) c.toItem(kind, null)?.let { out += it }
        }
        // Remove repetidos por streamId, mantendo a ordem.
        return out.distinctBy { it.streamId }
    }

    // ---- Detalhe ----
    suspend fun detail(itemKey: String): ContentInfo {
        // The search_id URL is the base for detail lookups.
        val base = service.str("search_id")?.trimEnd('/')
            ?: throw ApiException("Detalhe indisponível.")
        val data = getData("$base/$itemKey") as? JSONObject
            ?: throw ApiException("Conteúdo não encontrado.")
        val srcs = data.optJSONArray("sources")?.objects().orEmpty()
        val title = data.str("name").orEmpty()
        val backdrop = data.image("image_backdrop", "image_poster")
        val desc = data.str("description", "tag_line")
        // Year "2020" and category "Drama" give "2020 · Drama"; with neither, the result is null.
        val genres = listOfNotNull(data.str("year"), data.str("category", "genre", "genres"))
            .joinToString(" · ").ifBlank { null }
        // Elenco: primeira chave com array de nomes; senão, o valor escalar.
        val cast = listOf("actors", "cast", "casting", "stars").asSequence().mapNotNull { k ->
            val a = data.optJSONArray(k) ?: return@mapNotNull null
            (0 until a.length()).mapNotNull { i ->
                a.optJSONObject(i)?.str("name")
                    ?: a.optString(i).takeUnless { it.isBlank() || it.startsWith("{") }
            }.joinToString(", ").takeIf { it.isNotBlank() }
        }.firstOrNull() ?: data.str("actors", "cast", "casting", "stars")
        // Limita o elenco a 300 caracteres.
        val actors = cast?.take(300)
        // Director and rating take the first key that str yields a value for.
        val director = data.str("director", "directors")
        val rating = data.str("rating", "imdb_rating", "vote_average")
        // Sources without an address are dropped. The title falls back to "Episódio n" only when
        // there are several sources. A duration is set only for a single source with a positive
        // value, and a backup only when it differs from the main address.
        val sources = srcs.mapIndexedNotNull { i, s ->
            val addr = s.str("address") ?: return@mapIndexedNotNull null
            SourceInfo(
                id = s.str("id") ?: i.toString(),
                title = s.str("short_title", "name") ?: if (srcs.size > 1) "Episódio ${i + 1}" else title,
                address = addr,
                subtitles = s.optJSONArray("subtitles")?.objects().orEmpty()
                    .mapNotNull { sub ->
                        val subAddr = sub.str("address") ?: return@mapNotNull null
                        (sub.str("name") ?: "Legenda") to subAddr
                    },
                durationSec = data.optLong("duration", 0).takeIf { it > 0 && srcs.size == 1 },
                backup = s.str("address_backup")?.takeIf { it != addr },
            )
        }
        return ContentInfo(title, backdrop, desc, genres, sources, actors, director, rating)
    }

    // ---- Grade EPG, agrupada por chid ----
    suspend fun epg(): Map<String, List<EpgEntry>> {
        // No epgs URL means an empty grid, with no request made.
        val url = service.str("epgs") ?: return emptyMap()
        val body = getData(url)
        // The walk and date parsing run on the Default dispatcher.
        return withContext(Dispatchers.Default) { parseEpg(body) }
    }

    private fun parseEpg(body: Any?): Map<String, List<EpgEntry>> {
        val found = mutableListOf<JSONObject>()
        // Searches the whole tree. Any object with both chid and start_time counts as a programme
        // and is not searched further.
        fun walk(node: Any?) {
            when (node) {
                is JSONArray -> for (i in 0 until node.length()) walk(node.opt(i))
                is JSONObject -> if (node.has("chid") && node.has("start_time")) found += node
                    else for (k in node.keys()) walk(node.opt(k))
            }
        }
        walk(body)
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; times are read
        // as UTC.
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Logs how many programmes were found and how many have a recording address.
        P2pLog.add("API V3", "epg", "${found.size} programas, ${found.count { it.optString("address").isNotBlank() }} com gravação")
        return found
            .mapNotNull { e ->
                val start = runCatching { fmt.parse(e.optString("start_time").take(19))!!.time }.getOrNull()
                    ?: return@mapNotNull null
                // A missing or unreadable end becomes start plus one hour (3,600,000 ms).
                val end = runCatching { fmt.parse(e.optString("end_time").take(19))!!.time }.getOrNull()
                    ?: (start + 3_600_000)
                // Without an id, the start time in milliseconds becomes the entry id.
                e.str("chid").orEmpty() to EpgEntry(e.str("id") ?: start.toString(), e.str("name").orEmpty(),
                    e.str("desc").orEmpty(), start, end, e.str("address").orEmpty())
            }
            .groupBy({ it.first }, { it.second })
            .mapValues { it.value.sortedBy { x -> x.start } }
    }

    // --- helpers ---
    private suspend fun blockList(url: String): List<JSONObject> =
        (getData(url) as? JSONArray)?.objects().orEmpty()

    private fun parseData(body: String, url: String): Any? {
        // Empty or non-JSON bodies fail here, and the message names the last two path segments of
        // the URL.
        val j = runCatching { JSONObject(body) }.getOrNull()
            // Resposta que não é JSON é falha, nunca catálogo vazio.
            ?: throw ApiException(
                "Resposta inesperada do servidor (${url.substringBefore('?').split('/').takeLast(2).joinToString("/")}).",
            )
        // A missing code reads as -1 and so counts as an error.
        val code = j.optInt("code", -1)
        if (code == 200) return j.opt("data")
        // Codes 301–303 are reported as 401, matching exec's session failures, so getData never
        // retries them.
        throw ApiException(messageFor(code, j.str("message")), if (code in 301..303) 401 else code)
    }

    private fun JSONObject.toItem(kind: MediaKind, catId: String?): MediaItem? {
        // Cards without a chid are skipped.
        val id = str("chid") ?: return null
        val restricted = optBoolean("restricted_access", false)
        // Restricted cards are kept only under a category already recorded in adultCats.
        if (restricted && (catId == null || catId !in adultCats)) return null
        // A "live" card keeps MOVIE or SERIES when that kind was requested; any unknown type takes
        // the requested kind.
        val cardKind = when (str("type")?.lowercase()) {
            "movie" -> MediaKind.MOVIE; "series" -> MediaKind.SERIES; "live" -> if (kind == MediaKind.MOVIE || kind == MediaKind.SERIES) kind else MediaKind.LIVE
            else -> kind
        }
        // Live cards prefer the logo image, other cards prefer the poster.
        return MediaItem(
            kind = cardKind, streamId = id, name = str("name").orEmpty(),
            image = if (cardKind == MediaKind.LIVE) image("image_logo", "image_poster", "image_backdrop")
                   else image("image_poster", "image_backdrop", "image_logo"),
            backdrop = image("image_backdrop", "image_poster"),
            categoryId = catId, rating = str("rating"), plot = str("description", "tag_line"),
            epgId = str("epg_id")?.takeIf { it != "0" } ?: id,
        )
    }

    /**
     * Returns the first key that yields a value after cleanUrl, trying keys in the given order.
     */
    private fun JSONObject.image(vararg keys: String): String? =
        keys.firstNotNullOfOrNull { k -> str(k)?.cleanUrl() }

    companion object {
        /**
         * Base address for the login endpoint.
         */
        const val HOST = "https://api.service.example"

        /** Executa a requisição; falhas de rede viram código -2. */
        private suspend fun exec(http: OkHttpClient, req: Request): String = withContext(Dispatchers.IO) {
            // Runs blocking on the IO dispatcher. An IOException becomes ApiException code -2,
            // which getData treats as transient.
            val res = try {
                http.newCall(req).execute()
            } catch (e: IOException) {
                throw ApiException(NetErrors.INSTANCE.message(e, "Sem conexão com o servidor. Verifique a internet."), -2)
            }
            // use closes the response on every path, including the throws.
            res.use {
                val c = it.code
                // 401 and 403 get a session message before the generic HTTP error.
                if (c == 401 || c == 403) throw ApiException("Sessão expirada. Entre novamente.", c)
                if (!it.isSuccessful) throw ApiException("O servidor respondeu com erro (HTTP $c).", c)
                // A missing body becomes an empty string, which the JSON parse then rejects.
                it.body?.string() ?: ""
            }
        }

        /**
         * Each username variant is tried in turn; only "user not found" (301) moves on to the next
         * one.
         */
        suspend fun login(http: OkHttpClient, username: String, password: String): Login {
            // Input "user1" gives "user1", "user1" again and "user1" with the domain suffix;
            // distinct leaves two attempts.
            val clean = username.trim()
            // Variantes do usuário: como digitado, sem e com o sufixo de domínio.
            val candidates = listOf(
                clean,
                clean.removeSuffix("@service.example"),
                clean.takeIf { '@' in it } ?: "$clean@service.example",
            ).distinct()
            var lastErr: ApiException? = null
            for (u in candidates) {
                val req = Request.Builder()
                    .url("$HOST/api/v3/auth")
                    .post(
                        JSONObject()
                            .put("username", u)
                            .put("password", password)
                            .put("from", "app")
                            .toString()
                            .toRequestBody("application/json".toMediaType()),
                    )
                    .build()
                val body = exec(http, req)
                // A non-JSON login reply ends the attempt at once, without trying other variants.
                val json = runCatching { JSONObject(body) }.getOrNull()
                    ?: throw ApiException("Resposta inesperada do login V3.")
                val code = json.optInt("code", -1)
                if (code == 200) {
                    val data = json.optJSONObject("data") ?: throw ApiException("Login V3 sem dados.")
                    val service = data.optJSONObject("service") ?: throw ApiException("Login V3 sem service.")
                    val token = service.str("token") ?: throw ApiException("Login V3 sem token.")
                    val user = data.optJSONObject("user")
                    // The client is built first so its telephone field can fill the user info.
                    val client = V3Client(http, token, service)
                    val info = UserInfo(
                        username = (user?.str("name") ?: u).removeSuffix("@service.example"),
                        status = user?.optInt("status", 0) ?: 0,
                        endTime = user?.str("end_time"),
                        plan = null,
                        phone = client.telephone,
                    )
                    // The variant that succeeded is returned with the login result.
                    return Login(client, info, u)
                }
                // Kept so that, if every variant fails, the last server error is the one thrown.
                lastErr = ApiException(messageFor(code, json.str("message")), code)
                // Só o 301 (usuário não encontrado) tenta a próxima variante.
                if (code != 301) break
            }
            // The fallback message applies only if no attempt produced an error.
            throw lastErr ?: ApiException("Não foi possível entrar.")
        }

        /**
         * Known codes get fixed messages; other codes use the server message if it is not blank,
         * otherwise "Erro" followed by the code.
         */
        fun messageFor(code: Int, apiMessage: String?): String = when (code) {
            201 -> "Parâmetro inválido."; 301 -> "Usuário não encontrado."; 302 -> "Conta desativada."
            303 -> "Assinatura expirada. Fale com seu revendedor."; 304 -> "Senha incorreta."
            305, 306, 307 -> "Falha ao entrar. Tente novamente."
            205 -> "Erro interno do serviço. Tente novamente."
            else -> apiMessage?.takeIf { it.isNotBlank() } ?: "Erro $code"
        }
    }
}
