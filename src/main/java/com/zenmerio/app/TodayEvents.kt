package com.zenmerio.app

import com.zenmerio.app.AppViewModel.LiveEvent
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.LiveChannel

import java.util.Calendar

/** Today's live events: programmes on non-adult sports channels that end after now and start before
 *  the later of today's 23:59 and six hours from now, whose title reads like an event and is not noise.
 *  Entries with the same normalized title in the same ten-minute slot are merged into one event that
 *  counts the other copies. Ongoing events come first, then upcoming ones, each by start time; at most
 *  30 are returned. Always empty for kids. */
internal suspend fun AppViewModel.todayEvents(
    all: List<LiveChannel>, kids: Boolean,
    epgMap: Map<String, List<EpgEntry>>,
): List<LiveEvent> {
    val now = System.currentTimeMillis()
    // Look at least until today's 23:59 and at least six hours ahead.
    val endOfDay = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59)
    }.timeInMillis
    // At 22:00 the limit is 04:00 the next day; at 08:00 it is 23:59.
    val limit = maxOf(endOfDay, now + 21_600_000L)
    val sports = all.filter { c ->
        if (c.level >= 18) return@filter false
        if (c.tags.any { client.isAdultCategory(it.first) }) return@filter false
        if (kids) return@filter false
        sportsChannel.containsMatchIn(c.name) ||
            c.tags.any { sportsChannel.containsMatchIn(it.second) }
    }

    val raw = aggregate(sports).flatMap { item ->
        val epg = epgMap[item.epgId ?: item.streamId]
            ?: epgMap[item.streamId] ?: emptyList()
        epg.filter { e ->
            e.end > now && e.start < limit &&
                eventTitle.containsMatchIn(e.title) && !eventNoise.containsMatchIn(e.title)
        }.map { item to it }
    }
    val distinct = raw
        .groupBy {
            // Dropping case, spaces and punctuation lets differently formatted copies of a title
            // group together.
            val normalized = it.second.title.lowercase().replace(Regex("[^a-z0-9à-ú]"), "")
            "$normalized|${it.second.start / 600_000}"
        }
        .map { (_, versions) ->
            val (item, entry) = versions.first()
            // Counts copies beyond the kept one; zero when the title is unique.
            LiveEvent(item, entry, versions.size - 1)
        }
    return distinct
        .sortedWith(compareBy({ it.entry.start > now }, { it.entry.start }))
        .take(30)
}
