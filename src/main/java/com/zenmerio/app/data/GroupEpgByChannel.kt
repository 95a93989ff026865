/*
 * Turns EPG batch JSON into a map from each batch's "id" to its programs sorted by start, keeping
 * batch order through a LinkedHashMap. Start and end times are converted with client.ms before
 * they are stored.
 */
package com.zenmerio.app.data

import org.json.JSONObject

internal fun groupEpgByChannel(
    batches: List<JSONObject>,
    client: P2EliteClient,
): Map<String, List<EpgEntry>> {
    val grouped = LinkedHashMap<String, List<EpgEntry>>()
    batches.forEach { batch ->
        val epgId = batch.str("id").orEmpty()
        val entries = batch.optJSONArray("epg")?.objects().orEmpty()
            .mapNotNull { program ->
                val start = program.optLong("time", 0L).takeIf { it > 0L } ?: return@mapNotNull null
                // Sem fim válido, assume uma hora de duração.
                val end = program.optLong("endTime", 0L).takeIf { it > start } ?: (start + 3_600_000L)
                EpgEntry(
                    id = program.str("id") ?: start.toString(),
                    title = program.str("name").orEmpty(),
                    description = "",
                    start = client.ms(start),
                    end = client.ms(end),
                )
            }
            .sortedBy { it.start }
        // A repeated batch id replaces the earlier entries but keeps its first position in
        // iteration order.
        grouped[epgId] = entries
    }
    return grouped
}
