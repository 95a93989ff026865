/*
 * Shows a favorites list as a MediaRow inside a lazy list item, titled with the media kind's own
 * title.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind

@Suppress("NOTHING_TO_INLINE")
@Composable
internal inline fun LazyItemScope.favoritesMediaRowItem(
    kind: MediaKind, list: List<MediaItem>, model: AppViewModel
) = MediaRow(
    kind.title,
    list,
    model
)
