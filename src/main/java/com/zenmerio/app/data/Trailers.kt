package com.zenmerio.app.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenmerio.app.BuildConfig
import com.zenmerio.app.net.Mirrors
import com.zenmerio.app.net.SecureDns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Trailers do catálogo VOD via TMDB + abertura no app do YouTube.
 *
 * Sem chave = serviço desligado: [find] devolve null.
 */
object Trailers {

    private val http = OkHttpClient.Builder()
        .dns(SecureDns)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(Mirrors.interceptor)
        .build()

    val enabled get() = BuildConfig.TMDB_TOKEN.isNotBlank()

    // Cache por "tipo|titulo" → youtubeKey (pode ser null = sem trailer no TMDB).
    private val cache = HashMap<String, String?>()

    /** Resolve a key do trailer do YouTube a partir do título do catálogo. */
    suspend fun find(title: String, isSeries: Boolean): String? {
        if (!enabled) return null
        // The key includes the type because a movie and a series can share a title, e.g.
        // "true|Duna" and "false|Duna".
        val key = "$isSeries|$title"
        // containsKey is needed because null is cached too. A lookup that found no trailer, or
        // that failed, is not retried while this object lives.
        if (cache.containsKey(key)) return cache[key]
        val result = runCatching { search(title, isSeries) }.getOrNull()
        cache[key] = result
        return result
    }

    private fun get(url: String): JSONObject {
        val req = Request.Builder().url(url)
            .build()
        http.newCall(req).execute().use { r ->
            return JSONObject(r.body?.string() ?: "{}")
        }
    }

    private suspend fun search(titleRaw: String, isSeries: Boolean): String? =
        withContext(Dispatchers.IO) {
            // Extrai o ano do padrão "(2024)" e limpa o título p/ casar melhor.
            val year = Regex("""\((\d{4})\)""").find(titleRaw)?.groupValues?.get(1)
            // Example: "Duna [4K] (2021)" gives year "2021" and query "Duna".
            var q = titleRaw.replace(Regex("""\(\d{4}\)"""), "")
            q = q.replace(Regex("""\[.*?]"""), "").trim()

            val type = if (isSeries) "tv" else "movie"
            // TMDB uses a different year filter name for TV searches.
            val yearParam = year?.let {
                if (isSeries) "&first_air_date_year=$it" else "&year=$it"
            } ?: ""
            val searchUrl = "https://api.themoviedb.org/3/search/$type" +
                "?api_key=${BuildConfig.TMDB_TOKEN}&language=pt-BR" +
                "&query=${Uri.encode(q)}$yearParam"

            val results = get(searchUrl).optJSONArray("results") ?: return@withContext null
            // Only the top search result is used.
            val first = results.optJSONObject(0) ?: return@withContext null
            val tmdbId = first.optLong("id")

            // Tenta em pt-BR e cai pra en-US caso não haja trailer em português.
            for (lang in listOf("pt-BR", "en-US")) {
                val videosUrl = "https://api.themoviedb.org/3/$type/$tmdbId/videos" +
                    "?api_key=${BuildConfig.TMDB_TOKEN}&language=$lang"
                val videos = get(videosUrl).optJSONArray("results") ?: continue
                val list = (0 until videos.length()).mapNotNull { videos.optJSONObject(it) }
                val trailer = list
                    .filter { it.optString("site") == "YouTube" }
                    .let { yt -> yt.find { it.optString("type") == "Trailer" } ?: yt.firstOrNull() }
                val key = trailer?.optString("key")
                if (!key.isNullOrBlank()) return@withContext key
            }
            null
        }

    /**
     * Abre o trailer no app do YouTube.
     * Deep link vnd.youtube: com fallback https:// — se o app falhar, abre pela web.
     */
    fun open(context: Context, youtubeKey: String) {
        val appUri = Uri.parse("vnd.youtube:$youtubeKey")
        val webUri = Uri.parse("https://www.youtube.com/watch?v=$youtubeKey")
        // NEW_TASK lets a non-Activity context start the activity.
        val app = Intent(Intent.ACTION_VIEW, appUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val web = Intent(Intent.ACTION_VIEW, webUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If both the app and the web launch fail, nothing is shown.
        runCatching { context.startActivity(app) }.onFailure {
            runCatching { context.startActivity(web) }
        }
    }
}
