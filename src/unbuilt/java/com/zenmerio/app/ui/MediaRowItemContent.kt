/*
 * Composes one lazy-row cell: it looks up the item at the index and hands it to a poster card.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind

internal class MediaRowItemContent(
    private val items: List<MediaItem>,
    private val vm: AppViewModel,
    private val band: Boolean,
    private val focused: MutableState<MediaItem?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, itemIndex: Int) {
        val item = items[itemIndex]
        PosterCard(
            item,
            vm,
            onFocused = if (band && item.kind != MediaKind.LIVE) remember { MediaRowCardKeyHandler(focused) } else null,
        )
    }
}
