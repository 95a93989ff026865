/*
 * Describes one piece of content and its sources; more than one source marks it as a series.
 */
package com.zenmerio.app.data

data class ContentInfo(
    val name: String,
    val image: String?,
    val plot: String?,
    val genre: String?,
    val sources: List<SourceInfo>,
    val cast: String? = null,
    val director: String? = null,
    val rating: String? = null,
) {
    val isSeries: Boolean get() = sources.size > 1
    val durationText: String?
        get() {
            val secs = sources.firstOrNull()?.durationSec ?: return null
            if (secs <= 0 || isSeries) return null
            // For example, 5400 seconds gives "1h 30min" and 2700 gives "45min"; 30 seconds gives
            // "0min".
            return if (secs >= 3600) "${secs / 3600}h ${secs % 3600 / 60}min" else "${secs / 60}min"
        }
}
