/*
 * Handles a tap on one quality pill by moving the shared row and column focus state to that cell
 * and then applying the selection. invoke wraps dispatch in k1_2.d, and each call forwards the
 * captured fields together with an Offset.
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

internal class WideLiveTapCell(
    private val qRow: Int,
    private val column: Int,
    private val rowState: MutableIntState,
    private val colState: MutableIntState,
    private val icons: List<String>,
    private val vm: AppViewModel,
    private val ch: MediaItem,
    private val channels: List<MediaItem>,
    private val variants: List<MediaItem>,
    private val epgStart: Int,
    private val guideRecorded: MutableState<Boolean>,
    private val showGuide: MutableState<Boolean>,
    private val currentState: WideState,
    private val previewError: MutableState<Boolean>,
    private val epg: X0_2,
) : PointerInputEventHandler {
    /**
     * Arguments reach dispatch by position, and several share a type, so swapping qRow and column
     * would still compile.
     */
    override suspend fun PointerInputScope.invoke() = k1_2.d(this) { dispatch(qRow, column, rowState, colState, icons, vm, ch, channels, variants, epgStart, guideRecorded, showGuide, currentState, previewError, epg, it) }

    companion object { fun dispatch(
        q: Int, c: Int, r: MutableIntState, col: MutableIntState,
        i: List<String>, v: AppViewModel, cc: MediaItem, ch: List<MediaItem>,
        var_: List<MediaItem>, e: Int,
        g: MutableState<Boolean>, s: MutableState<Boolean>,
        cs: WideState, pe: MutableState<Boolean>, p: X0_2, it: Offset,
    ) {
        // The focus states are written before applyWideLiveSelection runs, so any reader of them
        // during that call already sees the tapped cell.
        setWideLiveRow(r, q)
        setWideLiveCol(col, c)
        // qRow goes in twice: as the quality row and as the selected row, since the tapped pill
        // lies on that row.
        applyWideLiveSelection(i, v, cc, ch, q, var_, e, g, s, cs, pe, p, q, c)
    } }
}
