/*
 * Describes a playable source with its address, optional subtitle pairs, duration in seconds and
 * backup address.
 */
package com.zenmerio.app.data

data class SourceInfo(
    val id: String,
    val title: String,
    val address: String,
    val subtitles: List<Pair<String, String>> = emptyList(),
    val durationSec: Long? = null,
    val backup: String? = null,
)
