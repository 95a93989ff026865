/*
 * Builds the metadata line: an episode count for series, otherwise the duration, plus the genre,
 * with the item's rating.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.SourceInfo

private class MetaLineContent(
    val isSeries: Boolean,
    val sources: List<SourceInfo>,
    val info: ContentInfo?,
    val item: MediaItem,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // listOfNotNull drops a missing duration or genre, but a series always shows its count,
        // even zero.
        val meta = listOfNotNull(
            if (isSeries) "${sources.size} episódios" else info?.durationText, info?.genre,
        )
        MetaLine(meta, item.ratingValue)
    }
}
