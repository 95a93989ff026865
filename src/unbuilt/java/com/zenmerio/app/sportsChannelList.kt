package com.zenmerio.app

import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem

// canali SPORT (esclusi adulti e livello ≥ 18), aggregati e ordinati per nome.
// In modalità ragazzi la lista è vuota.
internal fun sportsChannelList(model: AppViewModel, kids: Boolean, all: List<LiveChannel>): List<MediaItem> {
    // Returning first means kids mode skips the filtering entirely.
    if (kids) return emptyList()
    val cand = all.filter { ch ->
        ch.level < 18 &&
        ch.tags.none { model.client.isAdultCategory(it.first) } &&
        (model.sportsChannel.matches(ch.name) || ch.tags.any { model.sportsChannel.matches(it.second) })
    }
    // Sorting happens after aggregation and uses lowercased names, so case doesn't change the
    // order.
    return model.aggregate(cand).sortedBy { it.name.lowercase() }
}
