package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.cleanUrl
import kotlinx.coroutines.delay

@Composable
fun Hero(vm: AppViewModel, item: MediaItem) {
    val spec = LocalUi.current
    // Keyed on item.id so that when the hero shows another item, the fetched backdrop and plot
    // reset instead of carrying over.
    var backdrop by remember(item.id) { mutableStateOf<String?>(null) }
    var plot by remember(item.id) { mutableStateOf(item.plot) }
    // carrega imagem de fundo e sinopse completas do servidor
    LaunchedEffect(item.id) {
        vm.contentInfo(item.streamId)?.let { info ->
            backdrop = info.image.cleanUrl()
            // If the server has no plot, the current value is kept. If contentInfo returns null,
            // both values stay unchanged.
            plot = info.plot ?: plot
        }
    }

    Box(Modifier.fillMaxWidth().height(spec.hero)) {
        // The fetched image wins, then the item's backdrop, then its poster.
        Backdrop(backdrop ?: item.backdropUrl ?: item.imageUrl, spec.hero)
        Column(
            Modifier
                .align(Alignment.BottomStart)
                .padding(start = spec.hPad, end = spec.hPad, bottom = 24.dp)
                .widthIn(max = 600.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(
                if (item.kind == MediaKind.SERIES) "S \u00c9 R I E" else "F I L M E",
                style = TextStyle(brush = AccentBrush, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            )
            Text(
                item.name, color = Color.White,
                fontSize = if (spec.wide) 38.sp else 28.sp, fontWeight = FontWeight.ExtraBold,
                lineHeight = if (spec.wide) 42.sp else 32.sp, overflow = TextOverflow.Ellipsis, maxLines = 2
            )
            plot?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = Color.White.copy(alpha = .85f),
                    fontSize = 14.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val heroFocus = remember { FocusRequester() }
                // restaura o foco no botão quando o ViewModel pede
                if (vm.focusRestoreId == item.id) LaunchedEffect(Unit) {
                    // A short wait so the button has been laid out and bound to heroFocus before
                    // focus is requested.
                    delay(80)
                    // requestFocus throws if the requester is not yet attached to a node, so a
                    // failure is swallowed and the restore is simply skipped.
                    runCatching { heroFocus.requestFocus() }
                    vm.focusRestoreId = null
                }
                AppButton("Assistir", { heroAction(vm, item) }, Modifier.focusRequester(heroFocus), Lucide.play())
                AppButton("Mais informa\u00e7\u00f5es", { heroAction(vm, item) }, icon = Lucide.info(), primary = false)
            }
        }
    }
}

private fun heroAction(vm: AppViewModel, item: MediaItem) {
    // Both buttons lead here. The id is stored first so that focus can return to this hero on the
    // way back.
    vm.rememberFocus(item.id)
    vm.navigate(if (item.kind == MediaKind.SERIES) Screen.SERIES_SHOW else Screen.MOVIE_SHOW, "s:${item.num}")
}

@Composable
fun Chip(
    text: String, selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Focusable(onClick, modifier, shape = RoundedCornerShape(20.dp), focusScale = 1.08f) { focused ->
        Text(
            text,
            modifier = Modifier
                .background(
                    when {
                        // Focus takes precedence over selection, so a focused selected chip shows
                        // white, not accent.
                        focused -> Color.White
                        selected -> AppColors.accent
                        else -> Color.White.copy(alpha = 0.12f)
                    }
                )
                .padding(horizontal = 14.dp, vertical = 8.dp),
            color = if (focused) Color.Black else Color.White,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/* ─────────────────────────────  FAVORITOS  ───────────────────────────── */

@Composable
fun FavoritesScreen(vm: AppViewModel) {
    // One snapshot, so the header count and the per-kind rows are built from the same list.
    val favorites = vm.favorites.toList()
    // mostrados separados por tipo (ao vivo / filmes / séries), em ordem
    val organizeState = remember { mutableStateOf(false) }
    if (organizeState.value) {
        val onDismiss = { organizeState.value = false }
        OrganizeFavoritesDialog(vm, onDismiss)
    }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        item {
            SectionHeader(
                "Favoritos",
                "${favorites.size} item${if (favorites.size == 1) "" else "s"}"
            ) {
                AppButton("Organizar",
                    {
                    organizeState.value = true
                })
            }
        }
        if (favorites.isEmpty()) {
            item {
                Text(
                    "Você ainda não marcou nenhum favorito. Toque em " +
                            "\"Favoritar\" em filmes, séries e canais para encontrá-los aqui.",
                    color = AppColors.textBody, fontSize = 15.sp
                )
            }
        }
        // Fixed order of live, movies, then series. Kinds with no favorites get no row, and other
        // kinds are never listed.
        for (kind in listOf(MediaKind.LIVE, MediaKind.MOVIE, MediaKind.SERIES)) {
            val items = favorites.filter { it.kind == kind }
            if (items.isEmpty()) continue
            item {
                Row(Modifier.fillMaxWidth()) {
                    Text("${kind.rowTitle()} (${items.size})",
                        color = AppColors.accent, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(bottom = 6.dp))
                }
                PosterRow(items, vm)
            }
        }
    }
}
