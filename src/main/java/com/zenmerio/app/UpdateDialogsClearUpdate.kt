/*
 * Returns composable content for a "Depois" button that drops the pending update by setting
 * vm.update to null. The button is disabled while progress is non-null.
 */
package com.zenmerio.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun UpdateDialogsClearUpdate(
    progress: Float?,
    vm: AppViewModel,
): @Composable () -> Unit = {
    TextButton(
        onClick = { vm.update = null },
        enabled = progress == null,
    ) {
        Text("Depois")
    }
}
