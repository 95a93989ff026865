/*
 * Renders one episode row for a lazy-list index from pairs of episode number and source. A row is
 * marked last played when its source address equals lastAddr, and it shows the view model's
 * watched fraction for that address. Clicking a row passes the item, the content info and the
 * chosen source to vm.playSource.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.SourceInfo
import com.zenmerio.app.data.cleanUrl

/** Episode row list item; clicking it plays the episode's source. */
internal class EpisodeListContent(
    private val eps: List<Pair<Int, SourceInfo>>,
    private val ui: UiSpec,
    private val info: ContentInfo,
    private val item: MediaItem,
    private val lastAddr: String?,
    private val vm: AppViewModel,
) : @Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val (epNum, src) = eps[index]
        // The horizontal inset is ui.hPad minus 8.dp, so an hPad of 24.dp gives 16.dp on each
        // side.
        Box(Modifier.padding(horizontal = ui.hPad - 8.dp)) {
            // Every row shows the title's image rather than a per-episode one, falling back to
            // item.imageUrl when the cleaned URL is null.
            val img = info.image.cleanUrl() ?: item.imageUrl
            EpisodeRow(
                num = epNum, src = src, posterUrl = img,
                isLastPlayed = src.address == lastAddr,
                watched = vm.watchedFraction(src.address),
                onClick = { playEpisode(vm, item, info, src) },
            )
        }
    }

    companion object {
        private fun playEpisode(vm: AppViewModel, item: MediaItem, info: ContentInfo, src: SourceInfo) {
            vm.playSource(item, info, src)
        }
    }
}
