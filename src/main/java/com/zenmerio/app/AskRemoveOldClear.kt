/*
 * Returns composable content for a "Manter" button that only sets vm.askRemoveOld to false and
 * never calls Migration.removeOld.
 */
package com.zenmerio.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun AskRemoveOldClear(vm: AppViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.askRemoveOld = false }) {
        Text("Manter")
    }
}
