package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory
import com.zenmerio.app.data.contemBusca

@Composable
fun CategoryGridScreen(vm: AppViewModel, kind: MediaKind, category: StreamCategory) {
    val spec = LocalUi.current
    // Starts from the cached list, which may be null, so a cached category draws at once. The load
    // reruns whenever kind or category id changes. A null value means not yet loaded.
    val allItems by produceState<List<MediaItem>?>(vm.cachedAllItems(kind, category.id), kind, category.id) { value = vm.allItems(kind, category.id) }
    // Saveable, so the filter and sort survive recreation of the screen.
    var query by rememberSaveable { mutableStateOf("") }
    var sort by rememberSaveable { mutableStateOf(SortMode.DEFAULT) }
    val raw = allItems ?: emptyList()
    // Recomputed only when the items, query or sort change, not on every recomposition.
    val list = remember(raw, query, sort) {
        val q = query
        // A blank query keeps every item.
        val filtered = if (q.isBlank()) raw else raw.filter { it.name.contemBusca(q) }
        when (sort) {
            SortMode.DEFAULT -> filtered
            // Lowercasing makes the name order ignore case.
            SortMode.NAME -> filtered.sortedBy { it.name.lowercase() }
            // A missing rating counts as 0.0, so unrated items sort last. For example, null, 7.5
            // and 3.0 become 7.5, 3.0, null. The sort is stable, so ties keep their loaded order.
            SortMode.RATING -> filtered.sortedByDescending { it.ratingValue ?: 0.0 }
        }
    }
    // Live channels get wider grid cells.
    val aspect = if (kind == MediaKind.LIVE) spec.poster * 1.35f else spec.poster
    Column(x.c_2.f(Modifier.fillMaxSize())) {
        Row(
            Modifier.padding(horizontal = spec.hPad, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackButton(vm)
            Column(Modifier.weight(1f)) {
                Text(category.name, color = j0.p_2.e, fontSize = 24.sp, fontWeight = P0.k_2.o, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The count uses the unfiltered list, so it shows the category total whatever the
                // filter.
                Text("${kind.title} · ${raw.size} títulos", color = AppColors.text2, fontSize = 13.sp)
            }
        }
        if (spec.wide) Row(Modifier.padding(horizontal = spec.hPad), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            SearchField(query, { query = it }, "Filtrar nesta categoria", Modifier.weight(1f))
            SortMode.entries.forEach { m -> Chip(m.title, sort == m) { sort = m } }
        } else Column(Modifier.padding(horizontal = spec.hPad), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            SearchField(query, { query = it }, "Filtrar nesta categoria", Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SortMode.entries.forEach { m -> Chip(m.title, sort == m) { sort = m } }
            }
        }
        // Only null shows the spinner. A loaded but empty list, or one emptied by the filter,
        // shows an empty grid.
        if (allItems == null) Loading()
        else LazyVerticalGrid(
            columns = GridCells.Adaptive(aspect + 14.dp),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = spec.hPad, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(list) { item ->
                PosterCard(
                    item,
                    isFavorite = vm.isFavorite(item),
                    isWatched = item.kind == MediaKind.SERIES && vm.isSeriesWatched(item),
                    onClick = { vm.openContent(item) }
                )
            }
        }
    }
}
