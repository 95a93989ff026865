package com.zenmerio.app

import com.zenmerio.app.data.MediaItem

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Pesquisa VOD no servidor. */
suspend fun AppViewModel.searchVod(q: String) =
    searchVodServer(q)

/** Runs the server search for every query concurrently and merges the results in query order. */
internal suspend fun AppViewModel.searchVodServer(queries: List<String>): List<MediaItem> = coroutineScope {
    // Awaiting in list order keeps results in query order; one failing search cancels the rest.
    queries.map { query -> async { searchVod(query) } }
        .map { it.await() }
        .flatten()
}
