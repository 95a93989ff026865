/*
 * Builds the action buttons for a media item's detail screen: play or resume for a chosen source,
 * an optional start-over button, a favorite button, and a trailer button that appears only after a
 * trailer URL is found. invoke picks the target source from the view model's last-watched address
 * and watched fraction, then reads that source's saved resume position. The buttons call companion
 * functions that pass the item, info and source to vm.playSource. When nothing is playing, the
 * play button takes focus after a short delay.
 */
package com.zenmerio.app.ui

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Slideshow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.SourceInfo
import com.zenmerio.app.data.Trailers
import kotlinx.coroutines.delay

internal class ContentActions(
    val item: MediaItem,
    val vm: AppViewModel,
    val sources: List<SourceInfo>,
    val info: ContentInfo?,
    val isSeries: Boolean,
    val context: Context,
) {
    @Composable
    operator fun invoke() {
        // Continue-watching semantics: once the last-watched source is at least 90% watched, the next one;
        // otherwise the last-watched one; if there is none, the first source.
        val lastAddr = remember(item.id, vm.continueItems.size) { vm.lastWatchedAddress(item) }
        // This is -1 when there is no last address or it matches no source; next is then null,
        // getOrNull(-1) is null, and the target falls back to the first source.
        val lastIdx = sources.indexOfFirst { it.address == lastAddr }
        // With the last index at 2 and a fraction of 0.95, the target is sources[3]; if 2 is the
        // final index, getOrNull(3) is null and sources[2] is replayed. A null fraction counts as
        // 0.
        val next = if (lastIdx >= 0 && (vm.watchedFraction(sources[lastIdx].address) ?: 0f) >= 0.9f) {
            sources.getOrNull(lastIdx + 1)
        } else {
            null
        }
        val target = next ?: sources.getOrNull(lastIdx) ?: sources.firstOrNull()
        if (target != null && info != null) {
            // Foca Assistir/Continuar 150 ms depois da chegada, se nada estiver tocando.
            val playFocus = remember { FocusRequester() }
            // Keyed on the size of continueItems, so the saved position is read again when that
            // list changes.
            val resumeMs = remember(target.address, vm.continueItems.size) { vm.resumePosition(target.address) }
            // The label is cut to 48 characters, so a long episode title may truncate the time
            // suffix.
            val label = (if (resumeMs > 0) "Continuar" + (if (isSeries) " ${target.title}" else "") + " (${fmtTime(resumeMs)})"
                         else if (isSeries) "Assistir ${target.title}" else "Assistir").take(48)
            AppButton(label, remember(vm, item, info, target) { { playSourceResuming(vm, item, info, target) } },
                Modifier.focusRequester(playFocus),
                icon = Icons.Default.PlayArrow)
            // "Do início" — só quando há uma posição salva.
            if (resumeMs > 0) AppButton("Do início", remember(vm, item, info, target) { { playSourceFromStart(vm, item, info, target) } }, icon = Icons.Default.Replay)
            // The key includes whether something is playing, so the effect restarts when playback
            // stops; the early return skips focusing while playback is active.
            LaunchedEffect(item.id, vm.nowPlaying == null) {
                if (vm.nowPlaying != null) return@LaunchedEffect
                delay(150)
                // runCatching ignores a failed focus request, for example when the requester is
                // not yet attached.
                runCatching { playFocus.requestFocus() }
            }
        }
        FavoriteButton(vm, item)
        // Trailer: botão só aparece se encontrado; a busca recebe se o item é série.
        val trailerUrl by produceState<String?>(null, item.id) {
            value = Trailers.find(item.name, item.kind == MediaKind.SERIES || isSeries)
        }
        trailerUrl?.let { AppButton("Trailer", remember(context, it) { { openTrailer(context, it) } }, icon = Icons.Default.Slideshow) }
    }
    companion object {
        fun playSourceResuming(vm: AppViewModel, item: MediaItem, info: ContentInfo?, s: SourceInfo, ) { vm.playSource(item, info, s) }
        /**
         * Differs from the resuming version only in the trailing true passed to playSource.
         */
        fun playSourceFromStart(vm: AppViewModel, item: MediaItem, info: ContentInfo?, s: SourceInfo, ) { vm.playSource(item, info, s, true) }
        fun openTrailer(context: Context, url: String) { Trailers.open(context, url) } }
}
