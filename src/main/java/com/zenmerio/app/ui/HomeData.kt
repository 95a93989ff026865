/*
 * Value holder pairing a list of RowSpec rows with a featured MediaItem, which may be null.
 */
package com.zenmerio.app.ui

import com.zenmerio.app.data.MediaItem

data class HomeData(
    val rows: List<RowSpec>,
    val featured: MediaItem?
)
