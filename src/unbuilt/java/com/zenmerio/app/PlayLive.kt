/*
 * Starts a live channel: when needList is set it may anchor zapList to target's category group,
 * then logs item's sources and variants, publishes a PlayRequest for item through setNowPlaying
 * and records item as recent.
 */
package com.zenmerio.app

import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.p2p.P2pLog

// play live
private suspend fun AppViewModel.playLive(
    needList: Boolean, target: MediaItem, item: MediaItem, base0: String
) {
    ensureLive()
    if (needList) {   // zap pelo menu: ancora o zap no grupo clicado
        // The group is kept only if some stream id, cut at '@', equals base0.
        target.categoryId?.let { cid -> items(MediaKind.LIVE, cid)?.let { lst -> if (lst.any { it.streamId.substringBefore('@') == base0 }) zapList = lst } }
    }
    val urls = liveUrls(item)
    val name = splitLive(item.streamId).first?.name ?: item.name
    P2pLog.add("App", "canal", "$name — ${urls.size} fonte(s), versões: ${liveVariants(item).joinToString(" | ") { extOrEmpty(it) }}")
    // A null label leaves the subtitle as plain "Ao vivo".
    val varTag = variantLabel(item)
    setNowPlaying(PlayRequest(
        urls = urls, title = displayBase(name),
        subtitle = if (varTag != null) "Ao vivo · $varTag" else "Ao vivo",
        mediaItem = item))
    addRecent(item)
}

private fun extOrEmpty(i: MediaItem): CharSequence = i.ext ?: ""
