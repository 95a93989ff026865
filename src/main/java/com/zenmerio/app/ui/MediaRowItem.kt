/*
 * Draws the lazy-list entry at index as a PosterCard bound to the view model.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

internal class MediaRowItem(private val items: List<*>,
    private val vm: AppViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {

        // A non-MediaItem element makes this cast throw.
        val item = items[index] as MediaItem
        PosterCard(item, vm)
    }
}
