/*
 * Shows today's live row on the home screen with an onSeeAll callback from ScreenActionProvider,
 * remembered until the view model instance changes. The companion selects the sports tab.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Tab

internal class HomeLiveRowItem(private val vm: AppViewModel) :
    Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer!!.startReplaceableGroup(5004770)
        val invalid = composer.changedInstance(vm)
        var onSeeAll = composer.rememberedValue()
        if (invalid || onSeeAll == Composer.Empty) {
            // The provider is built only on first composition or for a new view model, so
            // TodayLiveRow receives the same callback across recompositions.
            onSeeAll = ScreenActionProvider(vm, 15)
            composer.updateRememberedValue(onSeeAll)
        }
        composer.endReplaceableGroup()
        TodayLiveRow(
            vm,
            Modifier,
            onSeeAll as () -> Unit,
        )
    }

    companion object {
        fun selectSports(vm: AppViewModel) {
            vm.select(Tab.SPORTS)
        }
    }
}
