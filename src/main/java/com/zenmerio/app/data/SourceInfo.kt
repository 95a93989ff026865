package com.zenmerio.app.data

import g3.g_2

/**
 * Only id, title and address are required; the rest default to empty or null.
 */
data class SourceInfo(
    val id: String,
    val title: String,
    val address: String,
    val subtitles: List<g_2> = emptyList(),
    val durationSec: Long? = null,
    val backup: String? = null,
)
