/*
 * Composable wrapper that renders ReplayRow for the given view model.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.AppViewModel

internal class SportsReplayItem(
    private val vm: AppViewModel,
) {

    @Composable
    operator fun invoke() {
        ReplayRow(vm)
    }
}
