/*
 * Turns remote-control key presses on the Wide overlay into moves of a row and column cursor, held
 * in two MutableIntState values, and into calls to the shared act. Row 0 holds the icons and row
 * qRow holds the variants. Rows run from 0 to lastRow, and any other row has a single column. The
 * Boolean result tells Compose whether the key was consumed. ◀ on column 0 leaves the overlay
 * through backToChannel.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem
import kotlinx.coroutines.CoroutineScope

/**
 * Handler de teclas da sobreposição Wide (controle remoto).
 */
internal class WideLivePanelKeyHandler(
    private val icons: List<String>,
    private val qRow: Int,
    private val variants: List<MediaItem>,
    private val lastRow: Int,
    private val selectedVariantIndex: Int,
    private val rowState: MutableIntState,
    private val colState: MutableIntState,
    private val channels: List<MediaItem>,
    private val scope: CoroutineScope,
    private val current: WideState,
    private val chListState: LazyListState,
    private val selFocus: FocusRequester,
    private val vm: AppViewModel,
    private val ch: MediaItem,
    private val epgStart: Int,
    private val guideRecorded: MutableState<Boolean>,
    private val showGuide: MutableState<Boolean>,
    private val previewError: MutableState<Boolean>,
    private val epg: State<List<EpgEntry>>,
) : (KeyEvent) -> Boolean {
    override fun invoke(ev: KeyEvent): Boolean {
        // Only KeyDown events are handled, so each press moves the cursor once. Any other event
        // type returns false.
        if (ev.type != KeyEventType.KeyDown) return false
        val k = ev.key
        val row = rowState.intValue
        var handled = false
        if (k == Key.DirectionRight) {
            // max is the last column index. With 4 icons, row 0 stops at column 3. An empty icons
            // or variants list gives -1, and then no move happens.
            val max = when (row) {
                0 -> icons.size - 1
                qRow -> variants.size - 1
                else -> 0
            }
            if (colState.intValue < max) {
                colState.intValue = colState.intValue + 1
            }
            // Right is consumed even at the last column, so the event is not passed on.
            handled = true
        } else if (k == Key.DirectionLeft) {
            if (colState.intValue > 0) { colState.intValue = colState.intValue - 1; handled = true }
            // na 1ª coluna, ◀ volta para a lista de canais
            else { backToChannel(channels, scope, current, chListState, selFocus); handled = true }
        } else if (k == Key.DirectionDown) {
            if (rowState.intValue < lastRow) {
                rowState.intValue = rowState.intValue + 1
                // Moving onto row qRow puts the cursor on selectedVariantIndex; any other row starts at column 0.
                // Down is consumed even on lastRow.
                colState.intValue = if (rowState.intValue == qRow) selectedVariantIndex else 0
            }
            handled = true
        } else if (k == Key.DirectionUp) {
            // Up on row 0 leaves handled false, so the event propagates.
            if (rowState.intValue > 0) {
                rowState.intValue = rowState.intValue - 1
                // Moving up from lastRow into qRow with selectedVariantIndex 2 puts the column at
                // 2.
                colState.intValue = if (rowState.intValue == qRow) selectedVariantIndex else 0
                handled = true
            }
        } else if (k == Key.Enter || k == Key.DirectionCenter || k == Key.Menu) {
            // act runs whatever the focused cell does, so Enter, Center and Menu all behave the
            // same.
            act(icons, vm, ch, channels, qRow, variants, epgStart, guideRecorded, showGuide, current, previewError, epg, rowState.intValue, colState.intValue)
            handled = true
        }
        // Keys not listed above return false.
        return handled
    }
}
