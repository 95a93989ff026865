/*
 * Shows the favorites as a home-screen media row whose see-all action switches to the favorites
 * tab.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Tab

/* Row "Minha Lista" do Inicio. */
@Composable
internal fun FavoritesRow(vm: AppViewModel) {
    MediaRow("Minha Lista", vm.favorites.toList(), vm, onSeeAll = { vm.select(Tab.FAVORITES) })
}
