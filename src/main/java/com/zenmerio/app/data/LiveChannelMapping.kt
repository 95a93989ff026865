/*
 * Maps catalog JSON items to LiveChannel values and skips any item without "chid". Each channel
 * gathers its tags, logo, EPG id and source addresses from the same item.
 */
package com.zenmerio.app.data

import org.json.JSONObject

/** Catálogo de canais → [LiveChannel]. */
fun buildLiveChannels(items: List<JSONObject>): List<LiveChannel> {
    return items.mapNotNull { item ->
        val id = item.str("chid") ?: return@mapNotNull null
        // Tags with restrictedAccess set to true, or with no id from str("_id", "id"), are
        // dropped. A tag without a name gets the label "Canais".
        val tags = (item.optJSONArray("tags")?.objects() ?: emptyList())
            .filter { it.optBoolean("restrictedAccess", false).not() }
            .mapNotNull { t ->
                val tid = t.str("_id", "id") ?: return@mapNotNull null
                Pair(tid, t.i18n("name") ?: "Canais")
            }
        // An "epgSameAs" that is absent or equal to "0" falls back to the channel's own chid.
        LiveChannel(
            chid = id,
            name = item.i18n("name") ?: "Canal $id",
            logo = imageUrl(item.optJSONObject("logo")),
            epgId = item.str("epgSameAs")?.takeIf { it != "0" } ?: id,
            level = item.optInt("level", 0),
            tags = tags,
            addresses = (item.optJSONArray("sources")?.objects() ?: emptyList())
                .mapNotNull { it.str("address") },
        )
    }
}
