package com.zenmerio.app

/** Pesquisa VOD no servidor. */
suspend fun AppViewModel.searchVod(q: String) =
    searchVodServer(q)
