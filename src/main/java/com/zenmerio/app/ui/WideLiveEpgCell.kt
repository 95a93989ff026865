/*
 * Renders one EPG entry of the wide live guide as a lazy-list cell, read from epgState by index.
 * Pointer input is keyed on the entry id, so the handler restarts when a different entry sits at
 * that index, and the handler gets the shared row and column state.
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

@Composable
internal fun LazyItemScope.WideLiveEpgCell(
    index: Int,
    epgState: State<List<EpgEntry>>,
    epgStart: Int,
    rowState: MutableIntState,
    colState: MutableIntState,
    icons: List<String>,
    vm: AppViewModel,
    ch: MediaItem,
    channels: List<MediaItem>,
    qRow: Int,
    variants: List<MediaItem>,
    guideRecorded: MutableState<Boolean>,
    showGuide: MutableState<Boolean>,
    current: WideState,
    previewError: MutableState<Boolean>,
    focused: MutableState<Boolean>
) {
    val epgItem = epgState.value[index]
    Box(
        modifier = Modifier.pointerInput(
            epgItem.id,
            WideLiveEpgPointerHandler(
                epgStart, index, rowState, colState, icons, vm, ch, channels,
                qRow, variants, guideRecorded, showGuide, current, previewError, epgState
            )
        )
    ) {
        // Rows are offset by epgStart, so this cell is highlighted only when the panel is focused
        // and rowState equals epgStart + index. Reminders are looked up by the stream id up to the
        // first '@', e.g. 'abc@x' checks 'abc'.
        EpgLine(
            epgItem,
            focused.value && rowState.intValue == epgStart + index,
            vm.hasReminder(ch.streamId.substringBefore('@'), epgItem.start)
        )
    }
}
