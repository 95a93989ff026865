/*
 * Returns composable content for a "Fechar" button whose click hands off to vm.closeNotice().
 */
package com.zenmerio.app

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal fun CloseNoticeButton(vm: AppViewModel): @Composable () -> Unit = {
    TextButton(onClick = { vm.closeNotice() }) {
        Text("Fechar")
    }
}
