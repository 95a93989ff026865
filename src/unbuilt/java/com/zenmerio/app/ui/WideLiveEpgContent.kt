/*
 * Draws one programme-guide line of the wide live view from the entry at position i of the epg
 * state. Taps go to WideLiveEpgPointerHandler, keyed on the entry id so the handler restarts when
 * the entry changes. The line shows as focused while the panel has focus and the row cursor equals
 * epgStart + i. That is the same row number the tap handler moves the cursor to.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Box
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

private class WideLiveEpgContent(
    private val epg: State<List<EpgEntry>>,
    private val epgStart: Int,
    private val row: MutableIntState,
    private val col: MutableIntState,
    private val icons: List<String>,
    private val viewModel: AppViewModel,
    private val mediaItem: MediaItem,
    private val channels: List<MediaItem>,
    private val qRow: Int,
    private val variants: List<MediaItem>,
    private val guideRecorded: MutableState<Boolean>,
    private val showGuide: MutableState<Boolean>,
    private val current: WideState,
    private val previewError: MutableState<Boolean>,
    private val focused: MutableState<Boolean>,
) {

    @Composable
    fun invoke(
        items: LazyItemScope,
        i: Int,
    ) {
        val e = epg.value[i]
        val rowIdx = epgStart + i
        Box(
            Modifier.pointerInput(
                e.id,
                WideLiveEpgPointerHandler(
                    epgStart, i, row, col, icons, viewModel, mediaItem, channels, qRow, variants,
                    guideRecorded, showGuide, current, previewError, epg
                )
            )
        ) {
            EpgLine(
                entry = e,
                focused = focused.value && row.intValue == rowIdx,
                reminded = viewModel.hasReminder(mediaItem.streamId.substringBefore('@'), e.start)
            )
        }
    }
}
