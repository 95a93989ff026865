/*
 * Draws the favourites header: a title, an organize button that only sets a flag owned by the
 * caller, and a toggle that reads and flips the view model's home-row visibility.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

/** Title row of the favourites screen with the organize and home-row visibility buttons. */
@Composable
fun FavoritesHeader(favs: List<MediaItem>, vm: AppViewModel, organize: MutableState<Boolean>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ScreenTitle("Minha Lista")
        // Reordering needs at least two entries, so with zero or one favourite the organize button
        // is left out.
        if (favs.size > 1) {
            AppButton("Organizar", { organize.value = true }, icon = Icons.Filled.SwapVert, primary = false)
        }
        // Label, icon and action all follow vm.showFavRow. When it is true, the button reads
        // "Ocultar do Início", and a click passes false to setFavRowVisible.
        AppButton(
            if (vm.showFavRow) "Ocultar do Início" else "Mostrar no Início",
            { vm.setFavRowVisible(!vm.showFavRow) },
            icon = if (vm.showFavRow) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            primary = false
        )
    }
}
