/*
 * Renders one episode entry of a lazy list. For the given index it takes the (number, source) pair
 * from eps and emits one layout node padded from ui.hPad. It fills that node with EpisodeRow,
 * passing a poster URL, a current-episode flag, the watched fraction and a remembered click
 * lambda. The lambda ends in vm.playSource through playEpisode.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.SourceInfo
import com.zenmerio.app.data.cleanUrl
import kotlin.jvm.functions.Function4

class EpisodeItemContent(
    private val eps: List<Pair<Int, SourceInfo>>,
    private val ui: UiSpec,
    private val info: ContentInfo,
    private val item: MediaItem,
    private val lastAddr: String?,
    private val vm: AppViewModel,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int,
    ) {
        var flags = changedFlags
        if ((flags and 48) == 0) {
            flags = flags or (if (composer.changed(index)) 32 else 16)
        }
        // Skipping needs bits 128 and 16 set and bit 1 clear. changedFlags 128 with an unchanged
        // index gives 144, so a skipping composer leaves the entry as it was. changedFlags 0 gives
        // 16, so the entry is always recomposed.
        if ((flags and 145) == 144) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }

        val ep = eps[index]
        val number = ep.first
        val source = ep.second

        val modifier = Modifier.padding(horizontal = ui.hPad - 8.dp, vertical = 2.dp)
        val measure = x.n_2.d(c0.c_2.c, false)

        // Box node
        val keyHash = composer.compoundKeyHash
        val locals = composer.currentCompositionLocalMap
        val materialized = composer.materialize(modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }

        Q.b_2.C(ComposeUiNode.SetMeasurePolicy, composer, measure)
        Q.b_2.C(ComposeUiNode.SetResolvedCompositionLocals, composer, locals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            Y2.m_2.B(keyHash, composer, keyHash, setKeyHash)
        }
        Q.b_2.C(ComposeUiNode.SetModifier, composer, materialized)

        // Every episode row gets the same image: the cleaned info.image when cleanUrl returns
        // non-null, otherwise the item's imageUrl.
        val posterUrl = cleanUrl(info.image) ?: item.imageUrl

        val isCur = source.address == lastAddr
        val posFraction = vm.watchedFraction(source.address)

        composer.startReplaceableGroup(-1224400529)
        // The click lambda is rebuilt only when vm, item, info or source changed, or when nothing
        // was remembered yet. Otherwise EpisodeRow receives the same instance on each
        // recomposition.
        val invalid = composer.changedInstance(vm) or
            composer.changed(item) or
            composer.changedInstance(info) or
            composer.changedInstance(source)
        var callback = composer.rememberedValue()
        if (invalid || callback === Composer.Empty) {
            callback = { playEpisode(vm, item, info, source) }
            composer.updateRememberedValue(callback)
        }
        composer.endReplaceableGroup()

        @Suppress("UNCHECKED_CAST")
        EpisodeRow(
            number,
            source,
            posterUrl,
            isCur,
            posFraction,
            callback as () -> Unit,
            composer,
            0,
            0,
        )

        // Closes the node started above. It comes after EpisodeRow so the row is emitted as that
        // node's child.
        composer.endNode()
    }

    companion object {
        fun playEpisode(vm: AppViewModel, item: MediaItem, ep: ContentInfo, source: SourceInfo) {
            vm.playSource(item, ep, source)
        }
    }
}
