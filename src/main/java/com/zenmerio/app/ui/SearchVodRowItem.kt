/*
 * Passes the VOD search results in vodState to MediaRow, capped at 80 items, while the title
 * counts all of them.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

internal class SearchVodRowItem(
    private val model: AppViewModel,
    private val vodState: MutableState<List<MediaItem>>,
) {

    @Composable
    operator fun invoke() {
        MediaRow(
            "Filmes e séries (${vodState.value.size})",
            vodState.value.take(80),
            model,
        )
    }
}
