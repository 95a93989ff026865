/*
 * Adds one grid cell per visible media item, each drawn as a PosterCard. An empty list adds no
 * cells.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

fun LazyGridScope.CategoryGridItemLambda(
    visible: List<MediaItem>,
    model: AppViewModel
) {
    items(visible) { item -> PosterCard(item, model) }
}
