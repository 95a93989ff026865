/*
 * Returns composable content for an "OK" button that clears vm.updateMsg by setting it to null.
 */
package com.zenmerio.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun UpdateMsgClearAgain(vm: AppViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.updateMsg = null }) {
        Text("OK")
    }
}
