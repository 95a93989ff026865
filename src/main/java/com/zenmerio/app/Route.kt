/*
 * Defines the navigation targets: one category of a media kind, or one item's detail.
 */
package com.zenmerio.app

import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory

sealed interface Route {
    data class Category(val kind: MediaKind, val category: StreamCategory) : Route
    data class Detail(val item: MediaItem) : Route
}
