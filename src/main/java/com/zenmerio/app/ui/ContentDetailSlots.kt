/*
 * Builds the header item of a content detail screen by passing three composable slots to
 * DetailHeader: a meta line, a row of action buttons, and a status and description block. invoke
 * is called from a lazy list item scope. It reads watch history from the view model to choose
 * which source to play and to label the play button with a resume time. It also looks up a trailer
 * asynchronously. The loaded flag and info together decide which status message appears.
 */
package com.zenmerio.app.ui

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Slideshow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.SourceInfo
import com.zenmerio.app.data.Trailers
import com.zenmerio.app.data.cleanUrl
import kotlinx.coroutines.delay

/**
 * loaded is only read here; it separates "still fetching" from "fetch finished without info", so
 * the spinner shows only until it turns true.
 */
internal class ContentDetailSlots(
    private val vm: AppViewModel,
    private val item: MediaItem,
    private val info: ContentInfo?,
    private val backFocus: FocusRequester,
    private val isSeries: Boolean,
    private val sources: List<SourceInfo>,
    private val context: Context,
    private val loaded: MutableState<Boolean>,
) {
    // Header item of the detail list: artwork, meta line, action buttons and description.
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The backdrop prefers the cleaned info image, then the item backdrop, then the item
        // image; the poster skips the backdrop step.
        DetailHeader(
            vm,
            item,
            cleanUrl(info?.image) ?: item.backdropUrl ?: item.imageUrl,
            cleanUrl(info?.image) ?: item.imageUrl,
            {
                // listOfNotNull drops a missing duration or genre; a series with 12 sources shows
                // "12 episódios" instead of a duration.
                MetaLine(
                    listOfNotNull(
                        if (isSeries) "${sources.size} episódios" else info?.durationText,
                        info?.genre
                    ),
                    item.ratingValue
                )
            },
            {
                // Keyed on the history size, so the address is recomputed when entries are added
                // or removed, but not when an entry changes in place.
                val lastAddress = remember(item.id, vm.continueItems.size) { vm.lastWatchedAddress(item) }
                val index = sources.indexOfFirst { it.address == lastAddress }
                // Once the last watched source is almost finished, offer the one after it.
                val next = if (index >= 0 && (vm.watchedFraction(sources[index].address) ?: 0f) >= 0.9f) {
                    sources.getOrNull(index + 1)
                } else {
                    null
                }
                // Fallback order is next, then last watched, then first. An index of -1 makes
                // getOrNull return null, so the first source is used. A finished last episode has
                // no next, so it is offered again.
                val candidate = next ?: sources.getOrNull(index) ?: sources.firstOrNull()
                if (candidate != null && info != null) {
                    val playFocus = remember { FocusRequester() }
                    val resumeAt = remember(candidate.address, vm.continueItems.size) {
                        vm.resumePosition(candidate.address)
                    }
                    // The label is cut to 48 characters so long episode titles stay short. Without
                    // a resume position, a series reads "Assistir " plus the title.
                    val label = (
                        if (resumeAt > 0L) {
                            "Continuar" + (if (isSeries) " " + candidate.title else "") + " (" + fmtTime(resumeAt) + ")"
                        } else if (isSeries) {
                            "Assistir " + candidate.title
                        } else {
                            "Assistir"
                        }
                    ).take(48)
                    AppButton(
                        label,
                        { vm.playSource(item, info, candidate) },
                        Modifier.focusRequester(playFocus),
                        Icons.Filled.PlayArrow
                    )
                    // The restart button exists only when there is a saved position; its extra
                    // true argument is its only difference from the main button.
                    if (resumeAt > 0L) {
                        AppButton(
                            "Do início",
                            { vm.playSource(item, info, candidate, true) },
                            Modifier,
                            Icons.Filled.Replay,
                            false
                        )
                    }
                    // Keyed on whether something is playing, so focus returns to the play button
                    // after playback ends. runCatching swallows the failure if the requester is
                    // not attached yet.
                    LaunchedEffect(item.id, vm.nowPlaying == null) {
                        if (vm.nowPlaying == null) {
                            delay(150L)
                            runCatching { playFocus.requestFocus() }
                        }
                    }
                }
                FavoriteButton(vm, item)
                // Starts as null and reruns for each item id; the trailer button appears only once
                // find returns a URL.
                val trailer by produceState<String?>(null, item.id) {
                    value = Trailers.find(item.name, item.kind == MediaKind.SERIES || isSeries)
                }
                // A local copy gives the click lambda a stable non-null value, which the delegated
                // property cannot be smart cast to.
                val trailerUrl = trailer
                if (trailerUrl != null) {
                    AppButton(
                        "Trailer",
                        { Trailers.open(context, trailerUrl) },
                        Modifier,
                        Icons.Filled.Slideshow,
                        false
                    )
                }
            },
            {
                // Only one of the spinner and the two messages can show at a time; the plot falls
                // back to the item's own plot.
                if (!loaded.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = AppColors.Accent,
                        strokeWidth = 2.dp
                    )
                }
                if (loaded.value && info == null) {
                    Text("Não foi possível carregar este conteúdo.", color = AppColors.Text2)
                }
                if (loaded.value && info != null && sources.isEmpty()) {
                    Text("Sem fonte de reprodução disponível.", color = AppColors.Text2)
                }
                Plot(info?.plot ?: item.plot)
                InfoLine("Elenco", info?.cast)
                InfoLine("Direção", info?.director)
            },
            backFocus
        )
    }
}
