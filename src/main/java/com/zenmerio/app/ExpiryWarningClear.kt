/*
 * Returns composable content for an "OK" button that clears the expiry warning by setting
 * vm.expiryWarning to null.
 */
package com.zenmerio.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun ExpiryWarningClear(vm: AppViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.expiryWarning = null }) {
        Text("OK")
    }
}
