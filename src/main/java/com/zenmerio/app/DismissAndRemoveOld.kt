/*
 * Returns composable content for a "Remover" button. Its click first clears vm.askRemoveOld, then
 * runs Migration.removeOld with the captured context.
 */
package com.zenmerio.app

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun DismissAndRemoveOld(vm: AppViewModel, ctx: Context): @Composable () -> Unit = {
    TextButton(onClick = { vm.askRemoveOld = false; Migration.removeOld(ctx) }) {
        Text("Remover")
    }
}
