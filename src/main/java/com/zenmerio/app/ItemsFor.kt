/*
 * Builds the live item list for one category, or for the general view when categoryId is null,
 * aggregates the channels and stores the result in liveItemsCache under key, replacing any earlier
 * entry.
 */
package com.zenmerio.app

import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind

/** Wrapper de Itens(categoryId): filtra canais e guarda o resultado no cache. */
internal fun AppViewModel.itemsFor(
    categoryId: String?,
    all: List<LiveChannel>,
    kids: Boolean,
    hidden: Set<String>,
    key: String,
): List<MediaItem> {
    val filtered = if (categoryId == null) {
        all.filter { ch ->
            if (ch.level >= 18) return@filter false
            // Untagged channels survive this check, since all() on an empty list would be true.
            if (ch.tags.isNotEmpty() &&
                ch.tags.all {
                    hidden.contains(hideKey(MediaKind.LIVE, it.first)) ||
                        client.isAdultCategory(it.first)
                }
            ) return@filter false
            if (kids && !(ch.tags.isNotEmpty() && ch.tags.any { KIDS.containsMatchIn(it.second) })
            ) return@filter false
            true
        }.sortedWith(ChannelNameComparator())
    } else {
        val adult = client.isAdultCategory(categoryId)
        // Level 18+ channels pass only when the category itself is adult.
        all.filter { ch ->
            ch.tags.any { (id, _) -> id == categoryId && (adult || ch.level < 18) }
        }
    }
    val items = aggregate(filtered)
    liveItemsCache[key] = items
    return items
}
