package com.zenmerio.app.ui

import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.StreamCategory
import com.zenmerio.app.data.VodGroup

/** Snapshot of the data the Browse screen shows. */
data class BrowseData(
    val token: String,
    val cats: List<StreamCategory>,
    val groups: List<VodGroup>,
    val featured: MediaItem?,
)
