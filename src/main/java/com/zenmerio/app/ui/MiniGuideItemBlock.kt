/*
 * Builds one lazy-list cell for items[index]: it starts a now-playing lookup for that item and
 * wraps the card in a focusable, clickable frame.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem
import java.text.SimpleDateFormat

@Composable
internal fun LazyItemScope.MiniGuideItemBlock(
    items: List<MediaItem>,
    vm: AppViewModel,
    onClose: () -> Unit,
    current: Int,
    first: FocusRequester,
    format: SimpleDateFormat,
    index: Int
) {
    val item = items[index]
    // Keyed on item.id, so the lookup restarts if a different item lands in this slot; the value
    // is null until the lookup completes.
    val now = produceState<EpgEntry?>(initialValue = null, item.id) {
        fetchNowPlaying(vm, item)
    }
    Focusable(
        onClick = { onClose(); if (index != current) vm.play(item) },
        modifier = Modifier.width(260.dp)
            .then(if (index == current) Modifier.focusRequester(first) else Modifier),
        shape = RoundedCornerShape(12.dp),
        scale = 1.05f,
        content = { focused -> MiniGuideCellContent(format, index, current, item, now, focused) }
    )
}
