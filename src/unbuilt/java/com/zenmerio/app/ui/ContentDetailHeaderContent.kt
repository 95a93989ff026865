/*
 * Builds the detail header for one lazy-list item by passing DetailHeader the view model, the
 * media item and two image URLs. It also passes summary, actions and trailer content objects, all
 * built from the same constructor state. Only the trailer content receives the loaded-info state.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.SourceInfo
import com.zenmerio.app.data.cleanUrl

/** Detail header list item: backdrop and poster come from the loaded content
 * info, falling back to the media item's own images. */
internal class ContentDetailHeaderContent(
    private val vm: AppViewModel,
    private val mediaItem: MediaItem,
    private val contentInfo: ContentInfo?,
    private val backFocus: FocusRequester,
    private val isSeries: Boolean,
    private val sources: List<SourceInfo>,
    private val context: android.content.Context,
    private val loadedState: androidx.compose.runtime.MutableState<ContentInfo?>,
) : @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit {
    /**
     * The class implements a function type with a LazyItemScope receiver, so that receiver arrives
     * here as the scope parameter.
     */
    @Composable
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        // Both images prefer the cleaned content-info image. If that yields null, the backdrop
        // tries mediaItem.backdropUrl and then imageUrl, while the poster goes straight to
        // imageUrl. With no info and a backdrop URL set, the two images therefore differ.
        DetailHeader(
            vm = vm,
            mediaItem = mediaItem,
            backdrop = contentInfo?.image.cleanUrl() ?: mediaItem.backdropUrl ?: mediaItem.imageUrl,
            poster = contentInfo?.image.cleanUrl() ?: mediaItem.imageUrl,
            summaryContent = ContentDetailSummaryContent(isSeries, sources, contentInfo, mediaItem),
            actionsContent = ContentDetailActionsContent(mediaItem, vm, sources, contentInfo, isSeries, context),
            trailerContent = ContentDetailTrailerContent(contentInfo, sources, mediaItem, loadedState),
            backFocus = backFocus,
        )
    }
}
