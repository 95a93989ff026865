/*
 * Adds one lazy grid cell per media item, each rendered as a PosterCard bound to the view model.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

@Suppress("NOTHING_TO_INLINE")
internal inline fun LazyGridScope.gridPosterItem(items: List<MediaItem>, model: AppViewModel) =
    items(items) { item -> PosterCard(item, model) }
