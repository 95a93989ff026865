/*
 * Renders the detail screen for one media item: it fetches its ContentInfo through the view model,
 * draws a header with backdrop, metadata, plot and a favorite toggle, and, for series, a season
 * picker above a list of episode rows. Season grouping runs each source title through the seasonEp
 * patterns in order, and the first match supplies season and episode numbers. The chosen season is
 * saved per item id; without a choice, the screen falls back to the season holding the last
 * watched address, then the first season. When loading yields nothing to play, focus is sent to
 * the back button.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.ContentInfo
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.SourceInfo
import kotlinx.coroutines.delay

/**
 * Each pattern captures the season in group 1 and the episode in group 2, and leading zeros are
 * skipped by 0*; the first pattern that matches wins, so order matters. For example "Show S02E05"
 * gives season 2, episode 5 from the first pattern, and "1x05" gives season 1, episode 5 from the
 * last one, which alone is case sensitive.
 */
private val seasonEp = listOf(
    Regex("(?i)\\b[TS]\\s*0*(\\d{1,3})\\s*[-_. ]?\\s*E[PX]?\\s*0*(\\d{1,4})"),
    Regex("(?i)temporada\\s*0*(\\d{1,3})\\D{0,12}?epis[oó]dio\\s*0*(\\d{1,4})"),
    Regex("(?i)season\\s*0*(\\d{1,3})\\D{0,12}?episode\\s*0*(\\d{1,4})"),
    // Padrão compacto tipo "1x05", com 1-2 dígitos na temporada.
    Regex("\\b0*(\\d{1,2})x0*(\\d{1,3})\\b"),
)

@Composable
fun FavoriteButton(vm: AppViewModel, item: MediaItem) {
    // The favorite state is read during composition, and both the label and the icon (check or
    // plus) follow it.
    val fav = vm.isFavorite(item)
    AppButton(
        if (fav) "Na Minha Lista" else "Minha Lista",
        onClick = { vm.toggleFavorite(item) },
        icon = if (fav) Icons.Default.Check else Icons.Default.Add, primary = false,
    )
}

/**
 * Truncates to whole seconds and adds hours only when there are any: 3725000 ms gives s=3725, h=1,
 * m=2, r=5 and "1:02:05", while 65000 ms gives "1:05".
 */
private fun fmtTime(ms: Long): String {
    val s = ms / 1000
    val h = s / 3600
    val m = (s % 3600) / 60
    val r = s % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, r) else "%d:%02d".format(m, r)
}

@Composable
fun ContentDetailScreen(vm: AppViewModel, item: MediaItem) {
    val spec = LocalUi.current
    // info stays null until the fetch returns, and loaded then becomes true even if the result is
    // null.
    var info by remember { mutableStateOf<ContentInfo?>(null) }
    var loaded by remember { mutableStateOf(false) }
    // Keyed on item.id, so the fetch reruns when another item is shown.
    LaunchedEffect(item.id) { info = vm.contentInfo(item.streamId); loaded = true }
    val i = info
    val sources = i?.sources ?: emptyList()
    val isSeries = i?.isSeries == true
    val backFocus = remember { FocusRequester() }
    // Sem fontes após carregar: foco vai para o botão de voltar
    LaunchedEffect(loaded) {
        // Fires once loading ends with no info or no sources; the short delay gives the header
        // time to compose, and runCatching swallows any failure from requestFocus so focus just
        // stays where it was.
        if (loaded && (i == null || sources.isEmpty())) {
            delay(150)
            runCatching { backFocus.requestFocus() }
        }
    }
    // Marks the item as seen once for each non-null info value.
    LaunchedEffect(i) { i?.let { vm.markSeen(item, it) } }
    // Season grouping is recomputed only when the sources list changes.
    val seasons = remember(sources) { seasonsOf(sources) }
    // Recomputed only when the item id or the number of continue items changes; an update that
    // leaves that count the same keeps the old address.
    val lastWatched = remember(item.id, vm.continueItems.size) { vm.lastWatchedAddress(item) }
    // -1 means no season was picked; saving it keyed by item id keeps the choice across recreation
    // and resets it for a different item.
    var seasonNumber by rememberSaveable(item.id) { mutableStateOf(-1) }
    // Priority: the picked season, then the season whose episodes contain the last watched
    // address, then the first season.
    val selectedSeason = seasons.firstOrNull { it.number == seasonNumber }
        ?: seasons.firstOrNull { s -> s.eps.any { it.second.address == lastWatched } }
        ?: seasons.firstOrNull()
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 40.dp),
    ) {
        item {
            // The same posterOf result is passed as both backdrop and poster.
            DetailHeader(
                vm,
                item,
                posterOf(item),
                posterOf(item),
                meta = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Rating and year are shown only when non-blank, each followed by its own
                        // spacer.
                        i?.rating?.takeIf { it.isNotBlank() }?.let { MetaText("★ $it"); Spacer(Modifier.width(10.dp)) }
                        i?.year?.takeIf { it.isNotBlank() }?.let { MetaText(it); Spacer(Modifier.width(10.dp)) }
                        // Counts every source, not just the episodes of the selected season.
                        if (isSeries) MetaText("${sources.size} eps")
                    }
                },
                plot = { Plot(i?.plot) },
                actions = { FavoriteButton(vm, item) },
                backFocus = backFocus,
            )
        }
        // The season picker and episode list appear only for series with loaded info.
        if (isSeries && i != null) {
            item {
                // The picker is hidden when there is a single season.
                if (seasons.size > 1) {
                    Text(
                        "Temporadas",
                        color = Cyan,
                        fontWeight = FontWeight.Bold,
                        fontSize = if (spec.wide) 20.sp else 17.sp,
                        modifier = Modifier.padding(horizontal = spec.HPad, vertical = 10.dp),
                    )
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState())
                            .padding(horizontal = spec.HPad),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        seasons.forEach { s ->
                            val selected = s.number == (selectedSeason?.number ?: -2)
                            Button(
                                onClick = { seasonNumber = s.number },
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = if (selected) Cyan else Surface,
                                    contentColor = if (selected) Background else Fg,
                                ),
                                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                                modifier = Modifier.semantics {
                                    contentDescription = "Temporada ${s.number}"
                                },
                            ) { Text("T${s.number}", fontWeight = FontWeight.Bold) }
                        }
                    }
                }
            }
            val eps = selectedSeason?.eps ?: emptyList()
            // The key joins season number, source id and index, so it stays unique even if two
            // sources share an id.
            items(eps.size, key = { idx -> "${selectedSeason?.number}-${eps[idx].second.id}-$idx" }) { idx ->
                val (number, src) = eps[idx]
                EpisodeRow(
                    number,
                    src,
                    src.title.substringAfter(" - ", src.title).ifBlank { src.title },
                    current = src.address == lastWatched,
                    onClick = {
                        val epEps: List<Pair<Int, SourceInfo>> = eps
                        vm.playEpisode(item, epEps, src)
                    },
                )
            }
        }
    }
}

/**
 * Layers three things in one Box: the backdrop, a content row pushed down by 55% of the hero
 * height so it overlaps the backdrop's lower part, and the back button drawn last so it sits on
 * top at the top-left; the poster shows only on wide layouts and when non-null.
 */
@Composable
private fun DetailHeader(
    vm: AppViewModel,
    item: MediaItem,
    backdrop: String?,
    poster: String?,
    meta: @Composable () -> Unit,
    plot: @Composable () -> Unit,
    actions: @Composable () -> Unit,
    backFocus: FocusRequester? = null,
) {
    val spec = LocalUi.current
    Box(Modifier.fillMaxWidth()) {
        Backdrop(backdrop, spec.Hero)
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = spec.Hero * 0.55f)
                .padding(horizontal = spec.HPad),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            if (spec.wide && poster != null) {
                AsyncImage(
                    poster,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .width(spec.Poster * 1.5f)
                        .height(spec.Poster * 2.25f)
                        .clip(RoundedCornerShape(12.dp)),
                )
            }
            Column(
                Modifier.widthIn(max = 720.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    item.name,
                    color = Color.White,
                    fontSize = if (spec.wide) 34.sp else 26.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = if (spec.wide) 38.sp else 30.sp,
                )
                meta()
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Bottom,
                ) {
                    plot()
                }
                actions()
            }
        }
        // The focus requester is attached only when the caller gives one, which is what lets
        // ContentDetailScreen move focus here.
        Box(
            Modifier
                .statusBarsPadding()
                .padding(start = spec.HPad, top = 12.dp),
        ) { BackButton(vm, if (backFocus != null) Modifier.focusRequester(backFocus) else Modifier) }
    }
}

@Composable
private fun Plot(plot: String?) {
    // A null or blank plot renders nothing.
    if (plot.isNullOrBlank()) return
    Text(plot, fontSize = 15.sp, lineHeight = 21.sp, color = Color.White.copy(alpha = .88f))
}

/**
 * Each source becomes (season or null, episode, source), where the episode falls back to the
 * 1-based position when no pattern matches. If any season was found, sources are grouped by
 * season, unmatched ones going to 0, episodes are sorted by number (stable, so ties keep input
 * order) and season 0 is sorted last. For "S01E02", "S01E01", "Extra" this gives season 1 with
 * episodes 1 and 2, then season 0 with "Extra" as episode 3. A real "S00" title joins that same
 * last group. Empty input yields one empty season 1.
 */
private fun seasonsOf(sources: List<SourceInfo>): List<Season> {
    val parsed =
        sources.mapIndexed { idx, s ->
            val m = seasonEp.firstNotNullOfOrNull { it.find(s.title) }
            Triple(m?.groupValues?.get(1)?.toIntOrNull(), m?.groupValues?.get(2)?.toIntOrNull() ?: (idx + 1), s)
        }
    if (parsed.any { it.first != null }) {
        // Sem número de temporada vai para a 0, que fica por último
        return parsed
            .groupBy { it.first ?: 0 }
            .map { (season, eps) ->
                Season(
                    season,
                    eps
                        .sortedBy { it.second }
                        .map { ep -> Pair(ep.second, ep.third) },
                )
            }.sortedBy { if (it.number == 0) Int.MAX_VALUE else it.number }
    }
    // Nenhuma temporada reconhecida: tudo vira temporada 1 na ordem original
    return listOf(Season(1, sources.mapIndexed { i, src -> Pair(i + 1, src) }))
}

/**
 * The episode number is zero-padded to two digits, so 5 shows as "05" and 123 as "123".
 */
@Composable
private fun EpisodeRow(
    number: Int,
    src: SourceInfo,
    title: String,
    current: Boolean = false,
    progress: Float? = null,
    onClick: () -> Unit,
) {
    val spec = LocalUi.current
    ListRow(false, onClick) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                number.toString().padStart(2, '0'),
                color = if (current) Cyan else Muted,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                modifier = Modifier.width(28.dp),
            )
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    fontSize = if (spec.wide) 16.sp else 14.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = if (spec.wide) 19.sp else 17.sp,
                )
                // The progress bar is drawn only when a progress value is passed in.
                if (progress != null) {
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                        color = Cyan,
                    )
                }
            }
            // A resume time is shown only for unfinished progress past one second.
            src.progress?.let { p ->
                if (!p.completed && p.positionMs > 1000) {
                    Text("←${fmtTime(p.positionMs)}", color = GoldFg, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(8.dp))
                }
            }
            // The "assistindo" chip marks the row matching the last watched address.
            if (current) {
                AppChip("assistindo", color = Cyan, onBg = Background)
                Spacer(Modifier.width(8.dp))
            }
            // The HD chip is drawn on every row regardless of the source.
            AppChip("HD", color = Green, onBg = Color.Black, modifier = Modifier.padding(end = 4.dp))
            Icon(Icons.Default.PlayArrow, null, tint = Cyan)
        }
    }
}
