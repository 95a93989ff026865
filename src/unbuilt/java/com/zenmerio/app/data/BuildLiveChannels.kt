/*
 * Builds live channels from JSON documents and skips any document without "chid". Groups come from
 * tags not flagged restrictedAccess, and sources come from each source's "address".
 */
package com.zenmerio.app.data

import org.json.JSONObject

internal fun buildLiveChannels(documents: List<JSONObject>): List<LiveChannel> =
    documents.mapNotNull { document ->
        val id = document.str("chid") ?: return@mapNotNull null
        val groups = document.optJSONArray("tags")?.objects().orEmpty()
            .filterNot { group -> group.optBoolean("restrictedAccess", false) }
            .mapNotNull { group ->
                val groupId = group.str("_id", "id") ?: return@mapNotNull null
                // A tag without a localized name is labelled "Canais".
                Pair(groupId, group.i18n("name") ?: "Canais")
            }
        LiveChannel(
            channelId = id,
            name = document.i18n("name") ?: "Canal $id",
            logoUrl = document.optJSONObject("logo").imageUrl(),
            epgId = document.str("epgSameAs")?.takeIf { it != "0" } ?: id,
            level = document.optInt("level", 0),
            groups = groups,
            sources = document.optJSONArray("sources")?.objects().orEmpty().mapNotNull { it.str("address") },
        )
    }
