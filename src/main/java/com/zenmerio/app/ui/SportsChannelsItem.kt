/*
 * Shows the given sports channel list in a MediaRow titled with its size, passing every channel
 * without a cap.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

internal class SportsChannelsItem(
    private val channels: List<MediaItem>,
    private val vm: AppViewModel,
) {

    @Composable
    operator fun invoke() {
        MediaRow(
            "Canais de esporte (${channels.size})",
            channels,
            vm,
        )
    }
}
