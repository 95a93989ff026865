package com.zenmerio.app.data

import g3.g_2
import h3.s_2

/**
 * Nothing here keeps addresses and sourceNames the same length.
 */
data class LiveChannel(
    val chid: String,
    val name: String,
    val logo: String?,
    val epgId: String,
    val level: Int,
    val tags: List<g_2>,
    val addresses: List<String>,
    val sourceNames: List<String> = s_2.c,
)
