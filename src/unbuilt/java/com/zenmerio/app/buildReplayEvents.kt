package com.zenmerio.app

import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.LiveChannel
import java.util.Locale
import java.util.regex.Pattern

// programmi in replay (catch-up) dei canali sportivi: dall'EPG vero.
internal fun buildReplayEvents(
    all: List<LiveChannel>,
    model: AppViewModel,
    kids: Boolean,
    epgMap: Map<String, List<EpgEntry>>,
): List<AppViewModel.LiveEvent> {
    val now = System.currentTimeMillis()
    // When kids is true the whole condition is false, so nothing is kept in kids mode.
    val cand = all.filter { ch ->
        ch.level < 18 &&
        ch.tags.none { (cat, _) -> model.client.isAdultCategory(cat) } &&
        (!kids && (model.sportsChannel.matches(ch.name) ||
            ch.tags.any { model.sportsChannel.matches(it.second) }))
    }.let { model.aggregate(it) }

    // per ogni canale prendi i programmi in REPLAY del suo EPG (iniziati nelle ultime 30 ore)
    val replayed = cand.flatMap { ch ->
        val prog = (epgMap[ch.epgId ?: ch.streamId] ?: epgMap[ch.streamId].orEmpty())
            .filter { it.canReplay && it.start > now - 30L * 3_600_000L }
            .filter { model.eventTitle.matches(it.title) && !model.eventNoise.matches(it.title) }
        prog.map { p -> ch to p }
    }
    // deduplica: stesso evento (titolo + fascia di 10 minuti) → 1 scheda (con il numero di alternative)
    fun norm(s: String) = Pattern.compile("[^a-z0-9à-ú]").matcher(s.lowercase(Locale.ROOT)).replaceAll("")
    fun eventKey(p: EpgEntry): String {
        val n = norm(p.title)
        // Slots are fixed blocks, not a sliding window: starts of 1,799,999 ms and 1,800,000 ms
        // give slots 2 and 3.
        val slot = p.start / (10L * 60_000L)   // fascia di 10 minuti
        return "$n|$slot"
    }
    // The first row for each key is shown and the rest are counted as alternatives, so 0 means one
    // channel. Only the newest 30 are kept.
    return replayed
        .groupBy { (ch, p) -> eventKey(p) }
        .map { (_, rows) -> AppViewModel.LiveEvent(rows.first().first, rows.first().second, rows.size - 1) }
        .sortedByDescending { it.prog.start }
        .take(30)
}
