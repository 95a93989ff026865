/*
 * Returns composable content for an "OK" button that hands dismissal of the what's-new notice to
 * vm.dismissWhatsNew().
 */
package com.zenmerio.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun WhatsNewDismiss(vm: AppViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.dismissWhatsNew() }) {
        Text("OK")
    }
}
