/*
 * Holds one live channel with its stream addresses and source names, which default to empty.
 */
package com.zenmerio.app.data

data class LiveChannel(
    val chid: String,
    val name: String,
    val logo: String?,
    val epgId: String,
    val level: Int,
    val tags: List<Pair<String, String>>,
    val addresses: List<String>,
    val sourceNames: List<String> = emptyList(),
)
