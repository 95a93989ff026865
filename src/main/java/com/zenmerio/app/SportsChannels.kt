package com.zenmerio.app

import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem

/** Sports channels from the catalogue: non-adult channels whose name or one of whose tags matches
 *  the sports pattern, aggregated and sorted by name. Always empty for kids. */
internal fun AppViewModel.sportsChannels(kids: Boolean, all: List<LiveChannel>): List<MediaItem> {
    if (kids) return emptyList()
    val filtered = all.filter { c ->
        if (c.level >= 18) return@filter false
        // One adult-category tag excludes a channel even when its name matches sports.
        if (c.tags.any { client.isAdultCategory(it.first) }) return@filter false
        sportsChannel.containsMatchIn(c.name) ||
            c.tags.any { sportsChannel.containsMatchIn(it.second) }
    }
    // Lowercasing the key makes the name sort case-insensitive.
    return aggregate(filtered).sortedBy { it.name.lowercase() }
}
