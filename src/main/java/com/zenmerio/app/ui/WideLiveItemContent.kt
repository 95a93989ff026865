/*
 * Draws one quality variant of the current channel as a pill inside a lazy row. The label is the
 * variant's ext, falling back to a quality label the view model derives from the variant's name.
 * The pill shows as playing when the view model judges the variant the same as mediaItem. The pill
 * is highlighted only while the panel is focused and the shared row and column cursors sit on qRow
 * and this index.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

internal class WideLiveItemContent(
    private val variants: List<MediaItem>,
    private val viewModel: AppViewModel,
    private val mediaItem: MediaItem,
    private val qRow: Int,
    private val focused: MutableState<Boolean>,
    private val row: MutableIntState,
    private val col: MutableIntState,
    private val icons: List<String>,
    private val channels: List<MediaItem>,
    private val epgStart: Int,
    private val guideRecorded: MutableState<Boolean>,
    private val showGuide: MutableState<Boolean>,
    private val current: WideState,
    private val previewError: MutableState<Boolean>,
    private val epg: State<List<EpgEntry>>,
) {

    @Composable
    fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        val v = variants[i]
        val label = v.ext ?: viewModel.qualityLabel(v.name)
        val playing = viewModel.sameVariant(v, mediaItem)
        val itemFocused =
            focused.value && row.intValue == qRow &&
                    col.intValue == i
        QualityPill(
            label = label, playing = playing, focused = itemFocused,
            // Tapping a quality pill moves the cursor onto it and runs its action.
            modifier = Modifier.pointerInput(v.id) {
                detectTapGestures(onTap = {
                    row.intValue = qRow
                    col.intValue = i
                    act(
                        icons, viewModel, mediaItem, channels, qRow, variants, epgStart, guideRecorded,
                        showGuide, current, previewError, epg, qRow, i
                    )
                })
            }
        )
    }
}
