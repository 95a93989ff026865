/*
 * Passes continue-watching items followed by favorites, duplicates included, to prefetchSeries.
 */
package com.zenmerio.app.ui

import com.zenmerio.app.AppViewModel

internal fun prefetchSeriesEffect(vm: AppViewModel) {
    vm.prefetchSeries(vm.continueItems.toList() + vm.favorites.toList())
}
