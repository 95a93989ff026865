/*
 * Loads the categories for live channels from the view model.
 */
package com.zenmerio.app.ui

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaKind

internal suspend fun loadLiveCategories(
    vm: AppViewModel
) = vm.categories(MediaKind.LIVE)
