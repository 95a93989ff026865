/*
 * Lays out the favorites header: the screen title, a button that sets the caller's organize flag
 * to true, and a toggle for showing favorites on the home screen. The caller owns the organize
 * state and reacts to it.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

@Composable
internal fun favoritesRowContent(
    favs: List<MediaItem>, model: AppViewModel, organize: MutableState<Boolean>
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ScreenTitle("Minha Lista")
        // Reordering needs at least two favorites, so with zero or one the organize button is not
        // shown.
        if (favs.size > 1) {
            AppButton(
                "Organizar",
                { organize.value = true },
                Modifier,
                Icons.Filled.SwapVert,
                false
            )
        }
        AppButton(
            if (model.showFavRow) "Ocultar do Início" else "Mostrar no Início",
            {
                // Writes the negation of the value read at click time. The label and the icon
                // choice both branch on the same showFavRow.
                model.setFavRowVisible(!model.showFavRow)
            },
            Modifier,
            if (model.showFavRow) android.support.v4.media.session.b_2.t() else s0.c_2.r(),
            false
        )
    }
}
