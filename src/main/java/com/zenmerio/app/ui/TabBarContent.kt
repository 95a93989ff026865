/*
 * Emits one navigation bar item per given tab into the caller's RowScope. The item matching vm.tab
 * is marked selected, and a click calls vm.select. Icon and label come from TabIconContent and
 * TabLabelContent.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Tab

internal class TabBarContent(private val tabs: List<Tab>, private val vm: AppViewModel) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // List order sets item order. A tab listed twice yields two items, and both show as
        // selected when it is current.
        tabs.forEach { tab ->
            scope.NavigationBarItem(
                selected = vm.tab == tab,
                onClick = { vm.select(tab) },
                icon = { TabIconContent(tab)() },
                label = { TabLabelContent(tab)() },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = Color.White,
                    selectedTextColor = Color.White,
                    indicatorColor = AppColors.accent.copy(alpha = 0.5f),
                    unselectedIconColor = AppColors.text2,
                    unselectedTextColor = AppColors.text2,
                ),
            )
        }
    }
}
