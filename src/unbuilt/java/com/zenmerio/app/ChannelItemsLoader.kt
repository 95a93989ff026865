package com.zenmerio.app

import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaKind

/** Filters the live channels (all visible ones sorted by name, or one category) and caches the aggregated result. */
class ChannelItemsLoader(
    private val categoryId: String?, private val all: List<LiveChannel>, private val model: AppViewModel,
    private val kids: Boolean, private val hidden: Set<String>, private val key: String,
) {
    fun run(): List<*> {
        val filtered: List<LiveChannel> = if (categoryId == null) {
            // Untagged channels skip the hidden/adult tag test, but level 18+ is still dropped.
            all.filter { ch ->
                if (ch.level >= 18) return@filter false
                // dropped only when every tag is hidden or adult
                if (ch.tags.isNotEmpty() && ch.tags.all { hidden.contains(model.hideKey(MediaKind.LIVE, it.first)) || model.client.isAdultCategory(it.first) }) return@filter false
                // Kids mode requires some tag whose second value passes KIDS.a.
                if (kids) { if (!ch.tags.any { model.KIDS.a(it.second) }) return@filter false }
                true
            }.sortedWith(ChannelNameComparator())
        } else {
            // Computed once; inside an adult category, level 18+ channels stay.
            val adultCat = model.client.isAdultCategory(categoryId)
            all.filter { ch ->
                ch.tags.firstOrNull { it.first == categoryId } ?: return@filter false
                if (!adultCat && ch.level >= 18) return@filter false
                true
            }
        }
        val items = model.aggregate(filtered)
        // Overwrites any earlier entry for key.
        model.liveItemsCache[key] = items
        return items
    }
}
