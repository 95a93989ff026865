/*
 * Adds one lazy list item per category, each drawn as a CategoryRow for the given kind. An empty
 * list adds nothing.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory

@Suppress("NOTHING_TO_INLINE")
internal inline fun LazyListScope.browseItemContent(
    kind: MediaKind, items: List<StreamCategory>, model: AppViewModel
) = items(items) { category -> CategoryRow(kind, category, model) }
