/*
 * Renders a lazy-list row recommending items related to something the user watched. A suspending
 * producer is cached per view model instance and handed to produceState, which reruns it whenever
 * reloadToken or the continue-watching count changes. The row stays absent while the state holds
 * null.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

internal class BecauseYouWatchedRow(private val vm: AppViewModel) :
    Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Both values act as produceState keys. For example, a count going from 3 to 4 restarts
        // the producer, and the previously produced pair stays shown until the producer writes
        // again.
        val token = vm.reloadToken
        val size = vm.continueItems.size
        composer!!.startReplaceableGroup(5004770)
        val invalid = composer.changedInstance(vm)
        var producer = composer.rememberedValue()
        if (invalid || producer == Composer.Empty) {
            val produce: suspend ProduceStateScope<Pair<MediaItem, List<MediaItem>>?>.() -> Unit =
                { produceBecauseYouWatched(vm, this) }
            producer = produce
            composer.updateRememberedValue(producer)
        }
        composer.endReplaceableGroup()
        val state = produceState(
            null,
            token,
            size,
            producer as suspend ProduceStateScope<Pair<MediaItem, List<MediaItem>>?>.() -> Unit,
        )
        // A null result, including the initial value before the first lookup finishes, renders
        // nothing for this item.
        val pair = readRecommendation(state) ?: return
        MediaRow(
            "Porque você assistiu " + pair.first.name,
            pair.component2(),
            vm,
        )
    }

    private fun readRecommendation(state: State<Pair<MediaItem, List<MediaItem>>?>): Pair<MediaItem, List<MediaItem>>? {
        return state.value
    }
}
