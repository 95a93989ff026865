package com.zenmerio.app

import kotlinx.coroutines.CoroutineScope

/** Loads the live channels, then the EPG, ignoring any failure. */
class LoginEpgLoader(private val model: AppViewModel) {
    /**
     * EPG loads only if ensureLive returns; failures are swallowed, not rethrown.
     */
    suspend fun run(scope: CoroutineScope) { runCatching { model.ensureLive(); model.ensureEpg() } }
}
