/*
 * Renders a secondary "Fechar" button that clears the view model's due reminder when pressed.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.AppViewModel

internal class ReminderDismissButton(private val vm: AppViewModel) {
    @Composable
    operator fun invoke() {
        AppButton("Fechar", { vm.dueReminder = null }, primary = false)
    }
}
