/*
 * Handles a tap that selects the first column of a row found by adding an offset to epgStart.
 * dispatch writes the row and column focus states and then applies that same row and column.
 * invoke hands the captured fields and an Offset to dispatch through k1_2.d.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import Q.X0_2
import t.k1_2

internal class WideLiveTapOffset(
    private val epgStart: Int,
    private val offset: Int,
    private val rowState: MutableIntState,
    private val colState: MutableIntState,
    private val icons: List<String>,
    private val vm: AppViewModel,
    private val ch: MediaItem,
    private val channels: List<MediaItem>,
    private val qRow: Int,
    private val variants: List<MediaItem>,
    private val guideRecorded: MutableState<Boolean>,
    private val showGuide: MutableState<Boolean>,
    private val currentState: WideState,
    private val previewError: MutableState<Boolean>,
    private val epg: X0_2,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() = k1_2.d(this) { dispatch(epgStart, offset, rowState, colState, icons, vm, ch, channels, qRow, variants, guideRecorded, showGuide, currentState, previewError, epg, it) }

    companion object { fun dispatch(
        e: Int, o: Int, r: MutableIntState, c: MutableIntState,
        i: List<String>, v: AppViewModel, cc: MediaItem, ch: List<MediaItem>,
        q: Int, var_: List<MediaItem>,
        g: MutableState<Boolean>, s: MutableState<Boolean>,
        cs: WideState, pe: MutableState<Boolean>, p: X0_2, it: Offset,
    ) {
        // The row is relative to epgStart; for example, epgStart 3 and offset 2 give row 5.
        val row = e + o
        setWideLiveRow(r, row)
        // Column is always 0 here, matching the 0 passed as the column below.
        setWideLiveCol(c, 0)
        // epgStart reaches the call twice: as its own argument and as the base of row.
        applyWideLiveSelection(i, v, cc, ch, q, var_, e, g, s, cs, pe, p, row, 0)
    } }
}
