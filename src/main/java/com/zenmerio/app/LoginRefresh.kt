package com.zenmerio.app

/** Corpo do refresh de fundo do fluxo de login. */
internal suspend fun AppViewModel.loginRefresh() {
    // Errors are swallowed; if ensureLive fails, ensureEpg does not run.
    runCatching { ensureLive(); ensureEpg() }
}
