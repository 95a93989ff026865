/*
 * Draws a tab's icon, using the tab's title as its content description.
 */
package com.zenmerio.app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.zenmerio.app.Tab

internal class TabIconContent(private val tab: Tab) {
    @Composable
    operator fun invoke() {
        Icon(tab.icon, tab.title)
    }
}
