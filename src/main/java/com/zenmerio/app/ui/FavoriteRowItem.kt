/*
 * Renders a favourites row for one media kind by passing the kind's title and its items to
 * MediaRow.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind

@Composable
fun FavoriteRowItem(kind: MediaKind, list: List<MediaItem>, vm: AppViewModel) {
    MediaRow(kind.title, list, vm)
}
