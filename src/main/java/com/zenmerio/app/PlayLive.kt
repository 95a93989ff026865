package com.zenmerio.app

import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.p2p.P2pLog

/** Toca um canal ao vivo: prepara a lista de zap e publica o PlayRequest. */
internal suspend fun AppViewModel.playLive(
    item: MediaItem, target: MediaItem, needList: Boolean, base: String,
) {
    // Loads live data before the group lookup and URL refresh below.
    ensureLive()
    // Lista para o zap, só se o grupo contém o canal pedido.
    if (needList) {
        item.categoryId?.let { catId ->
            items(MediaKind.LIVE, catId)?.let { groupItems ->
                if (groupItems.any { it.streamId.substringBefore('@') == base }) {
                    zapList = groupItems
                }
            }
        }
    }
    // URLs frescas do canal.
    val (urls, emptyReason) = liveUrlsFresh(target)
    val liveCh = splitLive(target.streamId).first
    val name = liveCh?.name ?: target.name
    val variants = liveVariants(target)
    P2pLog.add(
        "App", "canal",
        "$name — ${urls.size} fonte(s), versões: " +
            variants.joinToString(" | ") { it.ext ?: "" },
    )
    val label = variantLabel(target)
    // The kind label adds the variant label when there is one.
    nowPlaying =
        PlayRequest(
            urls, displayBase(name), subtitle = if (label != null) "Ao vivo · $label" else "Ao vivo",
            liveItem = target, emptyReason = emptyReason,
        )
    // Added to recents only after the request is published.
    addRecent(target)
}
