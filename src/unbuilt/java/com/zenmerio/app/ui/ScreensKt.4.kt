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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory

// Home data of the last loaded session, keyed by the session key.
private var homeCache: Pair<String, HomeData>? = null

@Composable
internal fun Hero(model: AppViewModel, item: MediaItem) {
    val playFocus = remember { FocusRequester() }
    // Keyed on item.id, so focus returns to the main button whenever the hero item changes.
    // requestFocus throws if the requester is not attached yet, and runCatching drops that
    // failure.
    LaunchedEffect(item.id) { runCatching { playFocus.requestFocus() } }
    Box(
        Modifier.fillMaxWidth().height(if (Tv.isTv) 260.dp else 200.dp).padding(horizontal = 36.dp)
            .clip(RoundedCornerShape(26.dp))
    ) {
        if (item.poster.isNotEmpty()) AsyncImage(model = item.poster, contentDescription = item.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        else Box(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(Gold, Amber))))
        // This overlay fades from transparent at the top to Bg at the bottom, so the text placed
        // over the poster stays readable.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color.Transparent, 1f to Bg)))
        Column(Modifier.align(Alignment.BottomStart).padding(26.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.padding(end = 10.dp)) { StatusPill("● الأكثر مشاهدة") }
                Text(item.category.ifEmpty { "عام" }, color = AppColors.Text2, fontSize = 16.sp)
            }
            Text(item.title, color = Txt, fontSize = 36.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.widthIn(max = 760.dp).padding(top = 8.dp))
            Row(Modifier.padding(top = 14.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Focusable(shape = RoundedCornerShape(10.dp), unfocusedBorder = Color.Transparent, modifier = Modifier.focusRequester(playFocus), onClick = { model.open(item) }) { h ->
                    val icon = if (item.isLive) Icons.Filled.PlayArrow else Icons.Filled.Info
                    Text("$icon ${if (item.isLive) "شاهد المباراة" else "المزيد عن العمل"}", color = if (h) Bg else Txt, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, modifier = Modifier.background(if (h) AppColors.Accent else Color(0x00FFFFFF)).padding(horizontal = 20.dp, vertical = 12.dp))
                }
                // A click on an item that is already a favorite opens favorites organizing and
                // does not remove it; only non-favorites are toggled.
                Focusable(shape = RoundedCornerShape(10.dp), unfocusedBorder = Color.Transparent, onClick = {
                    if (model.isFavorite(item.id)) { model.organizeFavorites() } else model.toggleFavorite(item)
                }) { h ->
                    Pill(if (model.isFavorite(item.id)) "۞ مفضلتي" else "＋ المفضلة", primary = h)
                }
                // Direct play is offered only for items that are not live.
                if (!item.isLive) {
                    Focusable(shape = RoundedCornerShape(10.dp), unfocusedBorder = Color.Transparent, onClick = { model.playDirect(item) }) { h ->
                        Pill("▶ مباشرة", primary = h)
                    }
                }
            }
        }
    }
}

@Composable
fun HiddenCategoriesDialog(vm: AppViewModel, onlyLive: Boolean = false, onClose: () -> Unit) {
    // Categories of every kind shown in the dialog; only live ones when onlyLive is set.
    val groups by produceState<List<Pair<MediaKind, List<StreamCategory>>>?>(null) {
        // This order sets the order of the groups in the dialog: live, then movies, then series.
        val kinds = if (onlyLive) listOf(MediaKind.LIVE) else listOf(MediaKind.LIVE, MediaKind.MOVIE, MediaKind.SERIES)
        value = kinds.map { kind -> kind to vm.allCategories(kind) }
    }
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("إغلاق") } },
        title = { Text("الأقسام المخفية") },
        text = {
            val list = groups
            if (list == null) {
                Loading()
            } else {
                // Each category keeps its kind, so unhiding targets the right kind even when names
                // repeat across kinds.
                val hidden = list.flatMap { (kind, categories) ->
                    categories.filter { vm.isCategoryHidden(kind, it) }.map { kind to it }
                }
                if (hidden.isEmpty()) {
                    Column(
                        Modifier.padding(vertical = 40.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            "لا توجد أقسام مخفية",
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            "اضغط العين بجانب اسم أي قسم في التطبيق لإخفائه.",
                            color = AppColors.Text2,
                            fontSize = 12.sp
                        )
                    }
                } else {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(hidden) { (kind, category) ->
                            Row(
                                Modifier.fillMaxWidth().padding(14.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(Modifier.weight(1f)) {
                                    Text(category.name, color = Color.White, fontWeight = FontWeight.Medium)
                                    Text(kind.name, color = AppColors.Text2, fontSize = 11.sp)
                                }
                                Focusable(
                                    shape = RoundedCornerShape(8.dp),
                                    unfocusedBorder = Color.Transparent,
                                    onClick = { vm.setCategoryHidden(kind, category, false) }
                                ) { h -> Pill("إظهار", primary = h) }
                            }
                        }
                    }
                }
            }
        }
    )
}

@Composable
fun HomeScreen(vm: AppViewModel) {
    // The cached home data is reused only when it was stored for the current session key;
    // otherwise loading starts from null and the spinner shows.
    val cache = homeCache?.takeIf { it.first == sessionKey(vm) }
    // Starts from the cached data of this session and loads only while nothing is shown yet.
    val home by produceState(cache?.second, vm.reloadToken) {
        // An existing value, whether cached or already loaded, skips loading, so this block loads
        // only while nothing is shown yet.
        if (value != null) return@produceState
        val loaded = loadHome(vm)
        // The cache is written before the value is published, under the session key read after
        // loading finishes.
        homeCache = sessionKey(vm) to loaded
        value = loaded
    }
    val data = home
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 40.dp), verticalArrangement = Arrangement.spacedBy(18.dp)) {

        // The live hero row waits for home data to load, even though its items come from
        // vm.top10Live.
        item { data?.let { h -> vm.top10Live.takeIf { it.isNotEmpty() }?.let { LiveMatchesHeroRow(it, vm) } } }

        if (vm.showTodayRow) item { TodayRow(vm) }

        item { vm.editorPicks.takeIf { it.isNotEmpty() }?.let { EditorPicksRow(it, vm) } }

        if (vm.continueItems.isNotEmpty())
            item { RowSection("⏱ متابعة المشاهدة", vm, vm.continueItems, fillItems = true) }
        if (vm.showRecents && vm.recents.isNotEmpty())
            item { RowSection("◷ شوهد مؤخراً", vm, vm.recents, fillItems = true) }
        if (vm.showFavRow && vm.favorites.isNotEmpty())
            item { RowSection("❤️ مفضلتي 🔥", vm, vm.favorites, fillItems = false) }

        // fillParentMaxSize gives the spinner the list's viewport size, because plain fillMaxSize
        // has no bounded height inside a LazyColumn.
        if (data == null) item { Loading(Modifier.fillParentMaxSize()) }
        else {
            // The empty state shows only when rows, recents and favorites are all empty; continue
            // items do not affect it.
            if (data.rows.isEmpty() && vm.recents.isEmpty() && vm.favorites.isEmpty())
                item { EmptyState("مكتبة فارغة", "إضافة محتوى جديد قريباً — اشحن إشتراكك ثم اضغط ↻ تحديث") }
            items(data.rows) { row ->
                RowSection(
                    title = row.title,
                    vm = vm,
                    items = row.items,
                    wide = row.wideCards,
                    fillItems = true,
                    liveMode = row.live == true || row.title == "مباريات اليوم",
                    usePlanLock = false
                )
            }
        }
    }
}

@Composable private fun InfoRow(label: String, value: String) {
    Row {
        Text(label, color = AppColors.Text2, fontSize = 14.sp, modifier = Modifier.width(110.dp))
        Text(value, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

/**
 * The spinner always fills the space it is given and is centered, so callers only need to pass a
 * size constraint.
 */
@Composable fun Loading(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().padding(40.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AppColors.Accent)
    }
}
