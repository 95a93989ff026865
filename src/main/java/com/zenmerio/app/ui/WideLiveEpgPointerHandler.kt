/*
 * Handles taps on one line of the programme guide in the wide live view. The invoke body waits for
 * tap gestures and hands all its captured state to selectEpgItem on each tap. selectEpgItem moves
 * the shared row and column cursors onto that guide entry and column 0, then calls act with that
 * same row and column. Guide rows are numbered from epgStart, so the handler built for list
 * position index targets row epgStart + index.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

internal class WideLiveEpgPointerHandler(
    private val epgStart: Int,
    private val index: Int,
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
    private val epg: State<List<EpgEntry>>,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { offset ->
            selectEpgItem(
                epgStart, index, row, col, icons, viewModel, mediaItem, channels, qRow, variants,
                guideRecorded, showGuide, current, previewError, epg, offset
            )
        })
    }

    companion object {

        /**
         * Tap on an EPG line: moves the cursor onto that line and runs its action.
         */
        private fun selectEpgItem(
            epgStart: Int, index: Int, row: MutableIntState, col: MutableIntState,
            icons: List<String>, viewModel: AppViewModel, mediaItem: MediaItem,
            channels: List<MediaItem>, qRow: Int, variants: List<MediaItem>,
            guideRecorded: MutableState<Boolean>, showGuide: MutableState<Boolean>,
            current: WideState, previewError: MutableState<Boolean>,
            epg: State<List<EpgEntry>>,
            offset: Offset,
        ) {
            // Example: epgStart 3 and index 2 give row 5, the same number the guide line compares
            // against to show itself focused.
            val entryIdx = epgStart + index
            row.intValue = entryIdx
            // Column goes back to 0 so that a cursor left on a later column of another row does
            // not carry over onto the guide line.
            col.intValue = 0
            act(
                icons, viewModel, mediaItem, channels, qRow, variants, epgStart, guideRecorded,
                showGuide, current, previewError, epg, entryIdx, 0
            )
            return
        }
    }

}
