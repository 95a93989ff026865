/*
 * Renders one category entry per lazy-list index and lets the user toggle whether that category is
 * hidden for the captured media kind. The hidden flag is read fresh on each composition and passed
 * to CategoryRowContent for display. The click handler is remembered until the view model, kind or
 * category changes.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory

internal class CategoryItemsContent(
    private val cats: List<StreamCategory>,
    private val vm: AppViewModel,
    private val kind: MediaKind,
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer?, changed: Int) {
        var dirty = changed
        // When the caller supplies no index bits, the composer is asked. For example, changed 0x80
        // with an unchanged index gives 0x90, which permits skipping. A changed index gives 0xA0,
        // and the entry recomposes.
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer!!.changed(index)) 0x20 else 0x10
        }
        if ((dirty and 0x91) == 0x90 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The index must lie within cats.
        val cat = cats[index]
        val hidden = vm.isHidden(kind, cat.id)
        composer!!.startReplaceableGroup(-1746271574)
        val invalid = composer.changedInstance(vm) or composer.changed(kind.ordinal) or composer.changed(cat)
        var onClick = composer.rememberedValue()
        if (invalid || onClick == Composer.Empty) {
            onClick = { vm.toggleHidden(kind, cat.id) }
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceableGroup()
        ListRow(
            selected = false,
            onClick = onClick as () -> Unit,
            leading = rememberComposableLambda(
                157533904,
                true,
                CategoryRowContent(hidden, cat),
            ),
        )
    }
}
