/*
 * Turns each JSON item's "epg" array into a list of EpgEntry values sorted by start time, keyed by
 * the item's "id". Start and end times pass through client.ms before sorting.
 */
package com.zenmerio.app.data

import org.json.JSONObject

/** Chave = `liveId`; valor = lista de programas ordenada. */
fun buildEpgMap(
    items: List<JSONObject>,
    client: P2EliteClient,
): Map<String, List<EpgEntry>> {
    val map = LinkedHashMap<String, List<EpgEntry>>(maxOf(items.size, 16))
    for (item in items) {
        // An item with no "id" is stored under the empty key. A repeated id replaces the earlier
        // list in place.
        val liveId = item.str("id") ?: ""
        val list = item.optJSONArray("epg")?.let { arr ->
            arr.objects()
        }.orEmpty().mapNotNull { e ->
            val start = e.optLong("time", 0L).takeIf { it > 0 } ?: return@mapNotNull null
            // Sem fim válido: assume uma hora de duração
            val end = e.optLong("endTime", 0L)
                .takeIf { it > start } ?: (start + 3600_000L)
            // Entries whose "time" is absent or not positive were already dropped; an entry with
            // start 1000 and endTime 500 ends at 3601000, and with no "id" it takes the id "1000".
            EpgEntry(
                id = e.str("id") ?: "$start",
                title = e.str("name") ?: "",
                description = "",
                start = client.ms(start),
                end = client.ms(end),
            )
        }.sortedBy { it.start }
        map[liveId] = list
    }
    return map
}
