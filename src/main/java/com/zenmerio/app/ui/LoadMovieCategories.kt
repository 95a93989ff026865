/*
 * Loads the categories for movies from the view model.
 */
package com.zenmerio.app.ui

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaKind

internal suspend fun loadMovieCategories(
    vm: AppViewModel
) = vm.categories(MediaKind.MOVIE)
