/*
 * Lays out a horizontal lazy list of media items, with horizontal padding from the UI spec, 12dp
 * vertical padding and 12dp between cells.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

internal class MediaRowLazyContent(
    private val ui: UiSpec,
    private val items: List<MediaItem>,
    private val vm: AppViewModel,
    private val band: Boolean,
    private val focused: MutableState<MediaItem?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LazyRow(
            contentPadding = PaddingValues(horizontal = ui.hPad, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // One content object serves every index and reads this same list, so the count must
            // stay items.size to keep lookups in range.
            items(items.size, itemContent = MediaRowItemContent(items, vm, band, focused))
        }
    }
}
