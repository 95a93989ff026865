/*
 * Builds one side-list row per index from zl, marks it selected when the index equals curIdx, and
 * passes ListRow a click action plus a ChannelNumberLabel as inner content. Every row click goes
 * through selectChannel.
 */
package com.zenmerio.app.ui

import Q.Y_2
import Q.l_2
import Q.p_2
import c0.o_2
import c0.r_2
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import h0.s_2
import z.b_2

// Item content of the side channel list; the row of the current channel takes the list focus.
internal class ChannelListItemContent(
    private val zl: List<MediaItem>,
    private val curIdx: Int,
    private val vm: AppViewModel,
    private val listFocus: s_2,
    private val sideList: Y_2<Boolean>,
) : M3.g_2<b_2, Int, l_2, Int, Unit> {

    companion object {
        /** Switch channel and close side panel. */
        fun selectChannel(sideList: Y_2<Boolean>, vm: AppViewModel, item: MediaItem) {
            selectChannelAndClose(vm, item, sideList)
        }

        private fun selectChannelAndClose(vm: AppViewModel, item: MediaItem, sideList: Y_2<Boolean>) {
            // The flag is cleared before vm.play runs, so the panel is already closed even if play
            // throws.
            sideList.value = false
            vm.play(item)
        }
    }

    override fun invoke(items: b_2, index: Int, l: l_2, i1: Int) {
        // 32 or 16 is added only when bits 0x30 of i1 are clear. The row is skipped only when i
        // has 0x80 and 0x10 set, 0x01 clear, and l.C() is true, so i1 = 0 always builds it.
        val i = if (((i1 and 0x30) == 0)) i1 or (if ((l as p_2).e(index)) 32 else 16) else i1
        if ((i and 0x91) != 144 || !(l as p_2).C()) {
            val item = zl[index]
            val isSelected = index == curIdx
            l as p_2
            l.X(-1746271574)
            val changed = l.i(vm) or l.g(item)
            var onClick = l.M()
            // The stored lambda from l.M() is reused unless a check on vm or item reports true or
            // it equals Q.k_2.a.
            if (changed || onClick == Q.k_2.a) {
                onClick = { selectChannel(sideList, vm, item) }
                l.i0(onClick)
            }
            l.p(false)
            var selectableModifier: r_2 = o_2.a
            // Only the curIdx row gets listFocus; if curIdx matches no index, no row carries it.
            if (index == curIdx) {
                selectableModifier = androidx.compose.ui.focus.a_2.b(selectableModifier, listFocus)
            }
            ListRow(
                isSelected,
                onClick as () -> Unit,
                selectableModifier,
                null,
                Y.j_2.d(69918812, ChannelNumberLabel(index, item), l),
                l,
                24576,
                8,
            )
        } else {
            (l as p_2).S()
        }
    }
}
