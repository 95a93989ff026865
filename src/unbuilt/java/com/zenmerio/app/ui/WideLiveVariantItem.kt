/*
 * Composes one quality pill for a variant index in a lazy list, choosing its label, whether it is
 * the current variant and whether it shows focus. It also attaches a WideLiveTapCell for that
 * cell. The focus check reads the same focus, row and column states that the tap handler writes,
 * so a tap moves the highlight to this pill while the focused flag is true.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import Q.X0_2

internal class WideLiveVariantItem(
    private val variants: List<MediaItem>,
    private val vm: AppViewModel,
    private val ch: MediaItem,
    private val qRow: Int,
    private val focused: MutableState<Boolean>,
    private val rowState: MutableIntState,
    private val colState: MutableIntState,
    private val icons: List<String>,
    private val channels: List<MediaItem>,
    private val epgStart: Int,
    private val guideRecorded: MutableState<Boolean>,
    private val showGuide: MutableState<Boolean>,
    private val currentState: WideState,
    private val previewError: MutableState<Boolean>,
    private val epg: X0_2,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(items: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Skip the item when the index is unchanged and the composer allows skipping
        val dirty = if ((changed and 0x30) == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
        // Only a masked value of 144, such as 0x90 above, allows skipping; 16 gives 16, so that
        // item is composed.
        if ((dirty and 0x91) != 144 || !composer.skipping) {
            // index must be within the bounds of variants, or this throws
            // IndexOutOfBoundsException.
            val v = variants[index]
            QualityPill(
                label = v.ext ?: vm.qualityLabel(v.name),
                isCurrent = vm.sameVariant(v, ch),
                isFocused = wideLiveFocused(focused)
                    && wideLiveRow(rowState) == qRow
                    && wideLiveCol(colState) == index,
                modifier = Modifier.pointerInput(
                    v.id,
                    WideLiveTapCell(qRow, index, rowState, colState, icons, vm, ch, channels, variants, epgStart, guideRecorded, showGuide, currentState, previewError, epg),
                ),
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
