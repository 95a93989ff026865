/*
 * Adds one lazy-list item per stream category, each drawn as a CategoryRow for the given media
 * kind.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory

fun LazyListScope.BrowseItemsBodyLambda(
    categories: List<StreamCategory>,
    kind: MediaKind,
    model: AppViewModel
) {
    items(categories) { c -> CategoryRow(kind, c, model) }
}
