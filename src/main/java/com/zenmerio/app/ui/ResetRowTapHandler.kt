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
 * Toque num ícone de ação da sobreposição Wide: move o foco para a linha 0 e a
 * coluna do ícone tocado e executa a ação dele com o `act` compartilhado.
 */
internal class ResetRowTapHandler(
    private val i: Int,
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
    private val current: WideState,
    private val previewError: MutableState<Boolean>,
    private val epg: State<List<EpgEntry>>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Each tap moves the cursor before running act, so key navigation afterwards continues
        // from the tapped icon.
        detectTapGestures {
            rowState.intValue = 0 // ícones são a linha 0
            colState.intValue = i
            // act receives the same row and column just stored, matching what Enter passes for
            // this cell.
            act(icons, vm, ch, channels, qRow, variants, epgStart, guideRecorded, showGuide, current, previewError, epg, 0, i)
        }
    }
}
