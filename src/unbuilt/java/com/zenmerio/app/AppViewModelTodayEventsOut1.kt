/*
 * Builds up to 30 sports programme rows from the channels' EPG data, skipping everything in kids
 * mode. Eligible channels are filtered, passed through aggregate, and their programmes kept if
 * they overlap the window from now to endTime and have a title matching eventTitle but not
 * eventNoise. Simulcasts are then merged and the rows sorted.
 */
package com.zenmerio.app

import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.LiveChannel
import com.zenmerio.app.data.MediaItem
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

private fun AppViewModel.todayEventsOut(all: List<LiveChannel>, kids: Boolean, epgMap: Map<String, List<EpgEntry>>): List<AppViewModel.LiveEvent> {
        val now = System.currentTimeMillis()
        val endCal = Calendar.getInstance()
        endCal.set(Calendar.HOUR_OF_DAY, 23)
        endCal.set(Calendar.MINUTE, 59)
        val endOfToday = endCal.timeInMillis
        // At 20:00 the end of today is 23:59, but now plus six hours is 02:00, so the window runs
        // to 02:00.
        val endTime = maxOf(endOfToday, now + 6 * 60 * 60 * 1000L)   // at least 6h ahead

        // Sports channels only, never adult ones, and none at all in kids mode.
        val eligible = all.filter { c ->
            c.level < 18 &&
            c.tags.none { client.isAdultCategory(it.first) } &&
            !kids && (
                sportsChannel.matches(c.name) ||
                    c.tags.any { sportsChannel.matches(it.second) }
            )
        }

        val agg = aggregate(eligible)
        val out = mutableListOf<Pair<MediaItem, EpgEntry>>()
        for (ch in agg) {
            val key = ch.epgId ?: ch.streamId
            // The lookup tries epgId first, then streamId, and a channel with neither key yields
            // no rows.
            val programmes = epgMap[key] ?: epgMap[ch.streamId] ?: emptyList()
            for (p in programmes) {
                // These two checks keep any programme that overlaps the window, including one
                // already running.
                if (p.end <= now) continue
                if (p.start >= endTime) continue
                if (!eventTitle.matches(p.title) || eventNoise.matches(p.title)) continue
                out.add(ch to p)
            }
        }
        // Collapse simulcasts: the same normalised title starting in the same
        // 10-minute slot becomes ONE row, counting the other streams.
        val merged = out
            .groupBy {
                // "Real Madrid - Betis" and "REAL MADRID BETIS" both become "realmadridbetis", and
                // integer division by 600000 puts 20:00 and 20:05 in the same bucket.
                Pattern.compile("[^a-z0-9\u00e0-\u00fa]").matcher(it.second.title.lowercase(Locale.ROOT)).replaceAll("") +
                    "|" + (it.second.start / 600_000)
            }
            .map { (_, same) ->
                AppViewModel.LiveEvent(same.first().first, same.first().second, streams = same.size - 1)
            }
        // Already-started events sort first because false orders before true, then by start time.
        return merged.sortedWith(compareBy({ it.entry.start > now }, { it.entry.start })).take(30)
    }
