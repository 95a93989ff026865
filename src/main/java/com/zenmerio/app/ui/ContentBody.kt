/*
 * Renders the content screen body from a load flag: a small spinner while loading, then an error
 * line if info is null or a no-source line if there are no sources, always followed by the plot,
 * cast and director lines.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.SourceInfo

private class ContentBody(
    val info: ContentInfo?,
    val sources: List<SourceInfo>,
    val item: MediaItem,
    val loaded: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (!loaded.value) CircularProgressIndicator(color = AppColors.accent, modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        if (loaded.value && info == null) Text("Não foi possível carregar este conteúdo.", color = AppColors.text2)
        if (loaded.value && info != null && sources.isEmpty()) Text("Sem fonte de reprodução disponível.", color = AppColors.text2)
        // Falls back to the item's own plot, so a plot shows while loading and after a failed
        // load.
        Plot(info?.plot ?: item.plot)
        InfoLine("Elenco", info?.cast); InfoLine("Direção", info?.director)
    }
}
