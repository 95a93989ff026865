/*
 * Builds the detail page for a media item, with artwork, title, plot, metadata, action buttons
 * and, for series, season tabs above an episode list. ContentDetailScreen fetches ContentInfo
 * through the view model once per item and passes slots for plot, buttons and metadata into
 * DetailHeader. For series, seasonsOf groups the sources into seasons by reading season and
 * episode numbers out of each source title with the seasonEp patterns, and each episode is drawn
 * as an EpisodeRow. The season shown comes from the user's choice, then from the last watched
 * address, then from the first season.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.SourceInfo
import com.zenmerio.app.data.cleanUrl
import kotlinx.coroutines.delay

@Composable
fun ContentDetailScreen(vm: AppViewModel, item: MediaItem) {
    val ui = LocalUi.current
    val context = LocalContext.current
    // Stays null until the fetch returns, and also when the fetch yields nothing.
    var info by remember { mutableStateOf<ContentInfo?>(null) }
    // Separates "still loading" from "loaded with no info", so the PLAY button and the focus
    // fallback wait until the fetch is done.
    var loaded by remember { mutableStateOf(false) }
    // Keyed on item.id, so opening another item fetches again, although the lookup itself uses
    // streamId.
    LaunchedEffect(item.id) {
        info = vm.contentInfo(item.streamId)
        loaded = true
    }
    val contentInfo = info
    val sources = contentInfo?.sources ?: emptyList()
    val isSeries = contentInfo?.isSeries == true

    val backFocus = remember { FocusRequester() }

    // Foca no "Voltar" somente quando não há nada focável na tela
    // (conteúdo não carregado ou sem fontes).
    LaunchedEffect(loaded) {
        if (!loaded || (contentInfo != null && sources.isNotEmpty())) return@LaunchedEffect
        // The short wait lets the lazy list compose the header first. runCatching absorbs the
        // exception requestFocus throws when the requester is not yet attached to a node.
        delay(150)
        runCatching { backFocus.requestFocus() }
    }

    // Marca o conteúdo como visto quando os dados carregam.
    LaunchedEffect(contentInfo) {
        if (contentInfo != null) vm.markSeen(item, contentInfo)
    }

    val seasons = remember(sources) { seasonsOf(sources) }
    // Computed again only when the item or the number of continue-watching entries changes, so a
    // new entry after playback updates the highlighted episode.
    val lastAddress = remember(item.id, vm.continueItems.size) { vm.lastWatchedAddress(item) }
    // -1 means no explicit choice. Keying on item.id resets the choice per item, and the saveable
    // state survives configuration changes.
    var selectedSeason by rememberSaveable(item.id) { mutableStateOf(-1) }
    // Temporada escolhida; senão a do último episódio assistido; senão a primeira.
    val season = seasons.firstOrNull { it.number == selectedSeason }
        ?: seasons.firstOrNull { s -> s.eps.any { it.second.address == lastAddress } }
        ?: seasons.firstOrNull()

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 40.dp)) {
        item {
            // Both prefer the fetched image; the backdrop falls back to the item's backdrop, then
            // both to the item's image.
            val backdrop = remember(contentInfo, item) { contentInfo?.image.cleanUrl() ?: item.backdropUrl ?: item.imageUrl }
            val poster = remember(contentInfo, item) { contentInfo?.image.cleanUrl() ?: item.imageUrl }
            DetailHeader(vm, item, backdrop, poster,
                { Plot(contentInfo?.plot ?: item.plot) },
                // Watch or continue (and "Do início" with a saved position), favourite and trailer.
                { ContentActions(item, vm, sources, contentInfo, isSeries, context)() },
                {
                    if (contentInfo != null) {
                        val parts = buildList {
                            // ContentInfo holds no release date (its genre carries the year); a
                            // movie's duration stands first.
                            contentInfo.durationText?.let { add(it) }
                            if (!contentInfo.genre.isNullOrBlank()) add(contentInfo.genre)
                            // A rating of "0" is treated as no rating and is left out.
                            if (!contentInfo.rating.isNullOrBlank() && contentInfo.rating != "0") add("★ ${contentInfo.rating}")
                        }
                        if (parts.isNotEmpty()) Text(parts.joinToString("   ·   "), color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
                    }
                },
                backFocus)
        }

        if (isSeries && contentInfo != null) {
            item {
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                    .padding(horizontal = ui.hPad, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    seasons.forEach { s ->
                        AppButton("TEMPORADA ${s.number}", { selectedSeason = s.number }, primary = s == season)
                    }
                }
            }
            val eps = season?.eps ?: emptyList()
            // The key joins season number, source id and index, so repeated ids stay unique and
            // switching seasons produces new keys.
            items(eps.size, key = { "${season?.number}-${eps[it].second.id}-$it" }) { index ->
                val (number, src) = eps[index]
                Box(Modifier.padding(horizontal = ui.hPad)) {
                    // The row is highlighted when its address equals the last watched one. It is
                    // drawn with no subtitle or progress bar.
                    EpisodeRow(number, src, null, src.address == lastAddress,
                        onClick = { vm.openEpisode(item, contentInfo, src) })
                }
            }
        }
    }
}


@Composable
internal fun DetailHeader(vm: AppViewModel, item: MediaItem, backdrop: String?, poster: String?,
                         content: @Composable () -> Unit, actions: @Composable () -> Unit,
                         extra: @Composable () -> Unit, backFocus: FocusRequester? = null) {
    val ui = LocalUi.current
    Box(Modifier.fillMaxWidth()) {
        Backdrop(backdrop, ui.hero)
        // Top padding of 55% of the hero height pulls the title block up over the lower part of
        // the backdrop.
        Row(Modifier.fillMaxWidth().padding(top = ui.hero * 0.55f).padding(horizontal = ui.hPad),
            horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            // The poster is shown only in the wide layout, at 1.5 × 2.25 times the base poster
            // size.
            if (ui.wide && poster != null) {
                AsyncImage(poster, null,
                    Modifier.width(ui.poster * 1.5f).height(ui.poster * 2.25f).clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop)
            }
            Column(Modifier.widthIn(max = 720.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(item.name, color = Color.White, fontWeight = FontWeight.Bold,
                    fontSize = if (ui.wide) 34.sp else 26.sp, lineHeight = if (ui.wide) 38.sp else 30.sp)
                content()
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    actions()
                }
                extra()
            }
        }
        // Drawn last in the Box, so it sits above the backdrop. statusBarsPadding keeps it clear
        // of the status bar.
        Box(Modifier.statusBarsPadding().padding(start = ui.hPad, top = 12.dp)) {
            // When a requester is passed in, it is attached here, so the screen can move focus to
            // this button.
            BackButton(vm, backFocus?.let { Modifier.focusRequester(it) } ?: Modifier)
        }
    }
}

/** Linha de episódio estilo catálogo */
@Composable
private fun EpisodeRow(number: Int, info: SourceInfo, subtitle: String?, selected: Boolean = false,
                       progress: Float? = null, onClick: () -> Unit) {
    val ui = LocalUi.current
    ListRow(false, onClick) {
        Column(Modifier.fillMaxWidth().padding(vertical = if (ui.wide) 8.dp else 6.dp)) {
            Text("$number. ${info.title}", color = if (selected) Color.White else Color.White.copy(alpha = 0.8f),
                fontSize = 15.sp, maxLines = 2)
            if (subtitle != null) Text(subtitle, color = Color.White.copy(alpha = 0.6f), fontSize = 13.sp)
            // The progress lambda lets the indicator read the value without a recomposition.
            if (progress != null) LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        }
    }
}


@Composable
fun FavoriteButton(vm: AppViewModel, item: MediaItem) {
    val fav = vm.isFavorite(item)
    AppButton(if (fav) "Na Minha Lista" else "Minha Lista", { vm.toggleFavorite(item) },
        icon = if (fav) Icons.Filled.Check else Icons.Filled.Add, primary = false)
}

@Composable
internal fun Plot(text: String?) {
    // A null or blank plot emits nothing, so no empty gap is left in the column's spacing.
    if (text.isNullOrBlank()) return
    Text(text, color = Color.White.copy(alpha = 0.88f), fontSize = 15.sp, lineHeight = 21.sp)
}

/**
 * For example, 3725000 ms gives s=3725, h=1, m=2, ss=5, so "1:02:05", and 65000 ms gives "1:05".
 */
internal fun fmtTime(ms: Long): String {
    val s = (ms / 1000)
    val h = s / 3600; val m = (s % 3600) / 60; val ss = s % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, ss) else "%d:%02d".format(m, ss)
}

/**
 * The patterns are tried in order. Group 1 is the season and group 2 is the episode, and 0* drops
 * leading zeros, so "S01E05", "T2 EP 3", "temporada 2 episódio 4" and "1x03" all yield plain
 * numbers.
 */
private val seasonEp = listOf(
    Regex("(?i)\\b[TS]\\s*0*(\\d{1,3})\\s*[-_. ]?\\s*E[PX]?\\s*0*(\\d{1,4})"),
    Regex("(?i)temporada\\s*0*(\\d{1,3})\\D{0,12}?epis[oó]dio\\s*0*(\\d{1,4})"),
    Regex("(?i)season\\s*0*(\\d{1,3})\\D{0,12}?episode\\s*0*(\\d{1,4})"),
    Regex("\\b0*(\\d{1,2})x0*(\\d{1,3})\\b")
)

private fun seasonsOf(list: List<SourceInfo>): List<Season> {
    // The first pattern that matches a title wins. Without a match, or without a readable episode
    // number, the episode is the 1-based position of the source in the list.
    val parsed = list.mapIndexed { idx, e ->
        val r = seasonEp.firstNotNullOfOrNull { it.find(e.title) }
        val s = r?.groupValues?.get(1)?.toIntOrNull()
        val n = r?.groupValues?.get(2)?.toIntOrNull() ?: (idx + 1)
        Triple(s, n, e)
    }
    // If any title gives a season, titles without one are gathered as season 0, which sorts last.
    // For example, seasons 2, 1 and 0 come out as 1, 2, 0.
    if (parsed.any { it.first != null }) {
        val bySeason = parsed.groupBy { it.first ?: 0 }
        return bySeason.entries.map { (s, eps) ->
            Season(s, eps.sortedBy { it.second }.map { it.second to it.third })
        }.sortedBy { if (it.number == 0) Int.MAX_VALUE else it.number }
    }
    // When no title names a season, all sources form season 1, numbered by position. Any episode
    // numbers parsed from the titles are ignored in this case.
    return listOf(Season(1, list.mapIndexed { i, e -> (i + 1) to e }))
}
