package com.zenmerio.app

/** Pesquisa VOD no servidor. */
suspend fun AppViewModel.searchVodServerLookup(q: String) =
    searchVodServer(q)
