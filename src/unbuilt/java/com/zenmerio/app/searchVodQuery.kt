package com.zenmerio.app

import com.zenmerio.app.data.MediaItem

// singola query: ricerca sul server
internal suspend fun AppViewModel.searchVodQuery(q: String): List<MediaItem> = searchVodServer(q)
