/*
 * Returns composable content for an "OK" button that clears the update message by setting
 * vm.updateMsg to null.
 */
package com.zenmerio.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun MustUpdateScreenClearMsg(vm: AppViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.updateMsg = null }) {
        Text("OK")
    }
}
