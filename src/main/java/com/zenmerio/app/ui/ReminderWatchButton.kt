/*
 * Renders an "Assistir" button that passes its fixed reminder to the view model's watchReminder
 * when pressed.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.AppViewModel

internal class ReminderWatchButton(private val vm: AppViewModel, private val reminder: AppViewModel.Reminder) {
    @Composable
    operator fun invoke() {
        AppButton("Assistir", { vm.watchReminder(reminder) })
    }
}
