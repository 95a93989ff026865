/*
 * Returns composable content for an "OK" button that clears the migration message by setting
 * vm.migrateMsg to null.
 */
package com.zenmerio.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun MigrateScreenClearMsg(vm: AppViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.migrateMsg = null }) {
        Text("OK")
    }
}
