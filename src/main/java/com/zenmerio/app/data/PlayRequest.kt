package com.zenmerio.app.data

/** Pedido de reprodução. */
data class PlayRequest(
    val urls: List<String>,
    val title: String,
    val subtitle: String? = null,
    val key: Long = System.nanoTime(),
    val queue: List<SourceInfo> = emptyList(),
    val liveItem: MediaItem? = null,
    val item: MediaItem? = null,
    val startMs: Long = 0L,
    val subtitles: List<Pair<String, String>> = emptyList(),
    /** Motivo quando não há URL jogável. */
    val emptyReason: String? = null,
)
