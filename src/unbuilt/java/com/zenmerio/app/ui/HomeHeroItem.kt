/*
 * Fills the hero slot of the home list: a Hero banner for the featured item when the home data has
 * one, otherwise an 8dp spacer.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel

internal class HomeHeroItem(
    private val data: HomeData?,
    private val vm: AppViewModel,
) : Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val featured = data?.featured
        if (featured != null) {
            // Each branch sits in its own keyed group. Switching between hero and spacer therefore
            // discards the other branch's slots instead of reusing them.
            composer!!.startReplaceableGroup(870505181)
            Hero(vm, featured)
            composer.endReplaceableGroup()
            return
        }
        composer!!.startReplaceableGroup(870505836)
        Spacer(Modifier.height(8.dp))
        composer.endReplaceableGroup()
    }
}
