/*
 * Handles taps on one cell of the variant row of the Wide overlay. On each tap it writes the row
 * and column of that cell into the row and column cursor states. It then calls act, the same
 * function the key handler calls on Enter, so a tap selects the cell and runs its action just as
 * the remote control would.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

/**
 * Toque numa variante (linha `qRow`) da sobreposição Wide: move o cursor
 * (linha/coluna) para a célula tocada e executa a ação dela com o `act`
 * compartilhado.
 */
internal class SetCursorTapHandler(
    private val qRow: Int,
    private val i: Int,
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
    private val current: WideState,
    private val previewError: MutableState<Boolean>,
    private val epg: State<List<EpgEntry>>,
) : PointerInputEventHandler {
    /**
     * detectTapGestures keeps listening while the pointer input is active and runs the block once
     * for each completed tap.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures {
            // The cursor is set before act runs, so the highlight rests on the tapped cell. The
            // row is always qRow for this handler.
            rowState.intValue = qRow
            colState.intValue = i
            // qRow is passed twice, once as the index of the variant row and once as the row being
            // acted on. For a tap on the third variant, act receives row qRow and column 2.
            act(icons, vm, ch, channels, qRow, variants, epgStart, guideRecorded, showGuide, current, previewError, epg, qRow, i)
        }
    }
}
