/*
 * Shows the recently watched items as a titled home-screen row, passing a fresh list copy of
 * vm.recents on each composition that is not skipped.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.zenmerio.app.AppViewModel

internal class HomeRecentsRow(private val vm: AppViewModel) :
    Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        MediaRow("Assistidos recentemente", vm.recents.toList(), vm)
    }
}
