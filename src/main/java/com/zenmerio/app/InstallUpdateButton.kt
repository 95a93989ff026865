/*
 * Returns composable content for an "Atualizar" button that calls vm.installUpdate(context). The
 * button is enabled only while progress is null, so it ignores clicks whenever a progress value is
 * present.
 */
package com.zenmerio.app

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun InstallUpdateButton(
    progress: Float?,
    vm: AppViewModel,
    context: Context,
): @Composable () -> Unit = {
    TextButton(
        onClick = { vm.installUpdate(context) },
        enabled = progress == null,
    ) {
        Text("Atualizar")
    }
}
