/*
 * Draws a tab's label as 11 sp text kept to a single line.
 */
package com.zenmerio.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.zenmerio.app.Tab

internal class TabLabelContent(private val tab: Tab) {
    @Composable
    operator fun invoke() {
        // Tab.LIVE is labelled "TV" rather than its title, and every other tab shows its own
        // title.
        Text(
            if (tab == Tab.LIVE) "TV" else tab.title,
            fontSize = 11.sp,
            maxLines = 1,
        )
    }
}
