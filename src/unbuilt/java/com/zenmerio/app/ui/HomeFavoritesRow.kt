/*
 * Shows the favorites as the Minha Lista home row. The onSeeAll callback is built from
 * ScreenActionProvider and remembered per view model instance. The companion switches the view
 * model to the favorites tab.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Tab

internal class HomeFavoritesRow(private val vm: AppViewModel) :
    Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // A snapshot copy is taken on each composition, so MediaRow receives a plain list rather
        // than vm.favorites itself.
        val items = vm.favorites.toList()
        composer!!.startReplaceableGroup(5004770)
        val invalid = composer.changedInstance(vm)
        var onSeeAll = composer.rememberedValue()
        if (invalid || onSeeAll == Composer.Empty) {
            onSeeAll = ScreenActionProvider(vm, 16)
            composer.updateRememberedValue(onSeeAll)
        }
        composer.endReplaceableGroup()
        MediaRow(
            "Minha Lista",
            items,
            vm,
            null,
            onSeeAll as () -> Unit,
        )
    }

    companion object {
        fun selectFavorites(vm: AppViewModel) {
            vm.select(Tab.FAVORITES)
        }
    }
}
