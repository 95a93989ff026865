package com.zenmerio.app

import com.zenmerio.app.data.MediaItem
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// ricerca VOD: query PARALLELE sul server, risultati concatenati nell'ordine delle query
internal suspend fun AppViewModel.searchVodAll(queries: List<String>): List<MediaItem> = coroutineScope {
    // Queries run concurrently, and one failing query cancels the rest and throws.
    queries.map { q -> async { searchVodQuery(q) } }.flatMap { it.await() }
}
