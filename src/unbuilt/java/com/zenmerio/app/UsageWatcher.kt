package com.zenmerio.app

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/** Sends usage once the usage state has stayed unchanged for 3 seconds. */
class UsageWatcher(private val model: AppViewModel) {
    suspend fun run(scope: CoroutineScope) {
        // collectLatest cancels the pending delay on every change, so rapid changes send nothing.
        snapshotFlow { model.usageState() }.collectLatest { delay(3000); model.sendUsage() }
    }
}
