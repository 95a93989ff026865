/*
 * Records the last non-null item passed in as the focused one; a null call leaves the previous
 * value in place.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.MutableState
import com.zenmerio.app.data.MediaItem

internal class MediaRowCardKeyHandler(private val focused: MutableState<MediaItem?>) : (MediaItem?) -> Unit {
    override fun invoke(item: MediaItem?) {
        if (item != null) focused.value = item
    }
}
