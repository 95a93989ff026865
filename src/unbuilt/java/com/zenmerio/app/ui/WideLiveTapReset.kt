/*
 * Handles a tap that selects a column on row 0, writing the row and column focus states before
 * applying that selection. invoke forwards the captured fields and an Offset to dispatch through
 * k1_2.d.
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

internal class WideLiveTapReset(
    private val column: Int,
    private val rowState: MutableIntState,
    private val colState: MutableIntState,
    private val icons: List<String>,
    private val vm: AppViewModel,
    private val ch: MediaItem,
    private val channels: List<MediaItem>,
    private val qRow: Int,
    private val variants: List<MediaItem>,
    private val epgStart: Int,
    private val guideRecorded: MutableState<Boolean>,
    private val showGuide: MutableState<Boolean>,
    private val currentState: WideState,
    private val previewError: MutableState<Boolean>,
    private val epg: X0_2,
) : PointerInputEventHandler {
    /**
     * This order (column, qRow, then epgStart before variants) differs from the constructor and
     * from the other tap handlers, so callers must follow dispatch's signature; swapped Ints would
     * still compile.
     */
    override suspend fun PointerInputScope.invoke() = k1_2.d(this) { dispatch(column, qRow, rowState, colState, icons, vm, ch, channels, epgStart, variants, guideRecorded, showGuide, currentState, previewError, epg, it) }

    companion object { fun dispatch(
        c: Int, q: Int, r: MutableIntState, col: MutableIntState,
        i: List<String>, v: AppViewModel, cc: MediaItem, ch: List<MediaItem>,
        e: Int, var_: List<MediaItem>, g: MutableState<Boolean>, s: MutableState<Boolean>,
        cs: WideState, pe: MutableState<Boolean>, p: X0_2, it: Offset,
    ) {
        // Row is fixed at 0 whatever qRow holds, and the same 0 goes to applyWideLiveSelection.
        setWideLiveRow(r, 0)
        setWideLiveCol(col, c)
        applyWideLiveSelection(i, v, cc, ch, q, var_, e, g, s, cs, pe, p, 0, c)
    } }
}
