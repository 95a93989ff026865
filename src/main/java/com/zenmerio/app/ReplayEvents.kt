/*
 * Collects up to 30 replayable sports events, newest first: sports channels that pass the age and
 * adult checks are paired with catch-up EPG entries from the last 30 hours, and pairs sharing a
 * normalized title and ten-minute slot merge into one event that counts the extra copies.
 */
package com.zenmerio.app

import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem
import java.util.Locale
import java.util.regex.Pattern

// Eventos recentes e esportivos, agrupados por (título+horário): o mesmo
// jogo transmitido em vários canais vira UMA entrada; o filtro do nível
// etário continua valendo.
suspend fun AppViewModel.replayEvents(
    all: List<LiveChannel>, kids: Boolean, epgMap: Map<String, List<EpgEntry>>
): List<AppViewModel.LiveEvent> {
    val now = System.currentTimeMillis()
    // Because of !kids, kids mode always yields an empty list.
    val candidates = all.filter { c ->
        c.level < 18 && c.tags.none { (cid, _) -> client.isAdultCategory(cid) } &&
            (sportsChannel.containsMatchIn(c.name) || c.tags.any { sportsChannel.containsMatchIn(it.second) }) && !kids
    }
    val grouped = aggregate(candidates)
    val flat = grouped.flatMap { ch ->
        val epg = epgMap[ch.epgId ?: ch.streamId] ?: epgMap[ch.streamId].orEmpty()
        epg.filter { it.canReplay && it.start > now - 30 * 3_600_000L && eventTitle.containsMatchIn(it.title) && !eventNoise.containsMatchIn(it.title) }
            .map { ch to it }
    }
    // Example: "Final - Game 2" becomes "finalgame2"; starts at 20:09 and 20:11 fall in different
    // 600000 ms slots, so they stay separate.
    return flat.groupBy {
        "${Pattern.compile("[^a-z0-9à-ú]").matcher(it.second.title.lowercase(Locale.ROOT)).replaceAll("")}|${it.second.start / 600_000L}"
    }.map { (_, copies) ->
        AppViewModel.LiveEvent(copies.first().first, copies.first().second, copies.size - 1)
    }.sortedWith(ReplayEventComparator()).take(30)
}
