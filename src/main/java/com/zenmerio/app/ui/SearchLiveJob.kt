/*
 * Suspending wrapper that returns whatever model.searchLive yields for the query.
 */
package com.zenmerio.app.ui

import com.zenmerio.app.AppViewModel

internal suspend fun searchLiveJob(model: AppViewModel, q: String) = model.searchLive(q)
