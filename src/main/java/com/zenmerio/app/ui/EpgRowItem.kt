package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem

/**
 * Item da tabela de programação (EPG) de um canal, com a marca de lembrete
 * do programa.
 */
internal class EpgRowItem(
    private val vm: AppViewModel,
    private val channel: MediaItem,
    private val epgState: State<List<EpgEntry>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reminders are looked up by the stream id up to the first '@' (the whole id if there is
        // none) plus the entry's start.
        EpgLine(epgState.value[index], false, vm.hasReminder(channel.streamId.substringBefore('@'), epgState.value[index].start))
    }
}
