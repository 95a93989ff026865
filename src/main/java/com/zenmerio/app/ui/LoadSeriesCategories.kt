/*
 * Loads the categories for series from the view model.
 */
package com.zenmerio.app.ui

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaKind

internal suspend fun loadSeriesCategories(
    vm: AppViewModel
) = vm.categories(MediaKind.SERIES)
