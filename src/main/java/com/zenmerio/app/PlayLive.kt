package com.zenmerio.app

import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.PlayRequest

/** Toca um canal ao vivo: prepara a lista de zap e publica o PlayRequest. */
internal suspend fun AppViewModel.playLive(
    target: MediaItem, item: MediaItem, needList: Boolean, base: String,
) {
    // Loads live data before the group lookup and URL refresh below.
    ensureLive()
    // Lista para o zap, só se o grupo contém o canal pedido.
    if (needList) {
        target.categoryId?.let { catId ->
            items(MediaKind.LIVE, catId)?.let { itms ->
                if (itms.any { it.streamId.substringBefore('@') == base }) {
                    zapList = itms
                }
            }
        }
    }
    // URLs frescas do canal.
    val (urls, currentUrl) = liveUrlsFresh(item)
    val liveCh = splitLive(item.streamId).first
    val name = liveCh?.name ?: item.name
    val variants = liveVariants(item)
    com.zenmerio.app.p2p.P2pLog.add(
        "App", "canal",
        "$name — ${urls.size} fonte(s), versões: " +
            variants.joinToString(" | ") { it.ext ?: "" },
    )
    val label = variantLabel(item)
    // The kind label adds the variant label when there is one.
    nowPlaying =
        PlayRequest(
            urls, displayBase(name), subtitle = if (label != null) "Ao vivo · $label" else "Ao vivo",
            liveItem = item, emptyReason = currentUrl,
        )
    // Added to recents only after the request is published.
    addRecent(item)
}
