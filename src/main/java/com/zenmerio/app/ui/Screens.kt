/*
 * Builds the app's Compose screens: browsing by kind, a category grid, account, favourites, hidden
 * categories, home, search, sports and today's live row. Each screen reads from AppViewModel and
 * loads its data with produceState or LaunchedEffect keyed on vm.reloadToken, so bumping that
 * token fetches everything again. Browse and home data also go into module-level caches tagged
 * with sessionKey (username plus reload token), so returning to a screen in the same session shows
 * the loaded data without waiting. Navigation goes through vm.push with Route values, and adult
 * categories are opened only after model.adultUnlocked or a correct PIN. Hero and heroAction share
 * vm.focusRestoreId so that focus returns to the hero's "Assistir" button after the detail screen
 * is left.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Route
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory
import com.zenmerio.app.data.VodGroup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.random.Random
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.sp
import com.zenmerio.app.net.SecureDns
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.style.TextOverflow
import com.zenmerio.app.data.contemBusca
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.TextStyle
import com.zenmerio.app.data.cleanUrl
import kotlinx.coroutines.delay
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.OutlinedTextField
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.filled.Mic
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.coroutineScope
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import com.zenmerio.app.Tab
import kotlinx.coroutines.async

// MARK: - Browse

// Loaded browse data per kind, reused while the session key stays the same
private val browseCache = HashMap<MediaKind, BrowseData>()

/**
 * Shows one media kind: hero, kind title with a category menu, VOD group rows, then the category
 * rows, taking data from browseCache when it belongs to the current session.
 */
@Composable
fun BrowseScreen(model: AppViewModel, kind: MediaKind) {
    // Cached data counts only when its token equals the current session key; after the reload
    // token moves from 3 to 4, a token ending in "|3" no longer matches "|4", data is null and
    // every part loads again.
    var data = browseCache[kind]?.takeIf { it.token == sessionKey(model) }
    // Seeded from the cache; the producer fetches only while the value is still null, so a cache
    // hit makes no request.
    val categories by produceState<List<StreamCategory>?>(data?.cats, kind, model.reloadToken) {
        if (value == null) value = model.categories(kind)
    }
    // Same rule as the categories: a cached group list is used as is, otherwise vodGroups is
    // fetched.
    val groups by produceState<List<VodGroup>?>(data?.groups, kind, model.reloadToken) {
        if (value == null) value = model.vodGroups(kind)
    }
    // Keyed on categories, so it runs again once they arrive; it stops at once when a featured
    // title is already set or there is no category yet.
    val featured by produceState<MediaItem?>(data?.featured, categories) {
        if (value != null) return@produceState
        val first = categories?.firstOrNull() ?: return@produceState
        // Picks at random among the first 20 items of the first category that have an image; null
        // when none of them has one, which leaves the header as a spacer.
        value = model.items(kind, first.id).take(20).filter { it.imageUrl != null }.randomOrNull()
    }
    // Stores the cache only once both categories and groups are loaded; featured may still be null
    // then, and its later arrival runs the effect again and overwrites the entry.
    LaunchedEffect(categories, groups, featured) {
        val c = categories ?: return@LaunchedEffect
        val g = groups ?: return@LaunchedEffect
        browseCache[kind] = BrowseData(sessionKey(model), c, g, featured)
    }
    var menuExpanded by remember { mutableStateOf(false) }
    // The adult category waiting for its PIN; while it is non-null the PIN dialog is shown.
    var pendingAdult by remember { mutableStateOf<StreamCategory?>(null) }

    // Every category tap, from the menu, group rows or list, passes this gate: an adult category
    // while locked asks for the PIN, anything else opens at once.
    fun tap(category: StreamCategory) {
        if (category.adult && !model.adultUnlocked) pendingAdult = category
        else model.push(Route.Category(kind, category))
    }

    // The lambda hands checkPin's result back to PinDialog; only on true is the pending category
    // cleared and opened, and dismissing the dialog just clears it.
    pendingAdult?.let { cat -> PinDialog("Conteúdo adulto", "Digite o PIN (padrão 0000)", { pendingAdult = null }) { pin -> model.checkPin(pin).also { if (it) { pendingAdult = null; model.push(Route.Category(kind, cat)) } } } }
    // Item order is fixed: hero, title and menu, one item per VOD group, then loading, empty or
    // category content.
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        item { BrowseHeader(featured, model) }
        // The menu lists every category, adult ones included; those still go through tap and its
        // PIN check.
        item { BrowseMenu(kind, categories, expanded = menuExpanded, onExpandedChange = { menuExpanded = it }) { tap(it) } }
        groups?.forEach { group -> item { buildCategoryRowsComposable(group, model, kind) { tap(it) } } }
        when {
            // null means the categories are still loading; an empty list means the plan has none
            // for this kind.
            categories == null -> item { Loading() }
            // The message embeds the kind's title in lower case.
            categories.orEmpty().isEmpty() -> item { EmptyState("Sem conteúdo no plano", "Este plano ainda não oferece ${kind.title.lowercase()}.", Icons.Outlined.LiveTv) }
            else -> BrowseItemsBodyLambda(categories.orEmpty().filter { !it.adult || model.adultUnlocked }, kind, model)
        }
    }
}

/** Key of the session the cached screen data belongs to: the user and the reload token. */
private fun sessionKey(vm: AppViewModel) = "${vm.username}|${vm.reloadToken}"

/** The featured title as the hero, or an 8dp spacer while there is none. */
@Composable
private fun BrowseHeader(featured: MediaItem?, vm: AppViewModel) {
    // The spacer keeps the title off the top edge until a featured title exists.
    if (featured != null) Hero(vm, featured) else Spacer(Modifier.height(8.dp))
}

/** The kind's title and, when there are categories, the "Categorias" button with their menu. */
@Composable
private fun BrowseMenu(kind: MediaKind, categories: List<StreamCategory>?, expanded: Boolean,
                       onExpandedChange: (Boolean) -> Unit, onTap: (StreamCategory) -> Unit) {
    // Uses the shared horizontal padding from LocalUi so the title lines up with the rows below.
    Row(Modifier.padding(horizontal = LocalUi.current.hPad), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(kind.title, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        // With no categories (null or empty) only the title is drawn and no menu button appears.
        if (categories.isNullOrEmpty()) return@Row
        Box {
            AppButton("Categorias", { onExpandedChange(true) }, icon = Icons.AutoMirrored.Filled.List, primary = false)
            // Dismissing the menu reports false, so the caller owns the open state.
            DropdownMenu(expanded, { onExpandedChange(false) }) {
                // Picking a category closes the menu before opening it.
                categories.forEach { category ->
                    DropdownMenuItem(text = { CategoryLabel(category) }, onClick = { onExpandedChange(false); onTap(category) })
                }
            }
        }
    }
}


// Conta (painel do usuário): usuário, status, validade, plano.
@Composable fun AccountScreen(vm: AppViewModel) {
    // The account panel: user details in a card and the account buttons, side by side on wide
    // layouts and stacked otherwise.
    val ui = LocalUi.current
    // May be null before the user record is loaded; the rows below then fall back to vm.username
    // or "-".
    val u = vm.user
    val scroll = rememberScrollState()
    val scope = rememberCoroutineScope()
    // Ao focar os botões, rola a conta de volta ao topo.
    val toTop: (FocusState) -> Unit = remember(scope, scroll) {
        { if (it.isFocused) scope.launch { scroll.animateScrollTo(0) } }
    }
    // Attached to the buttons, so moving focus onto any of them scrolls the page back to the top.
    val buttonsModifier = Modifier.onFocusChanged(toTop)
    // The info card is held as a composable lambda so the two layouts below can place it in
    // different spots.
    val info = @Composable {
        Column(
            Modifier.widthIn(max = 640.dp).fillMaxWidth()
                .background(Color.White.copy(alpha = 0.06f), RoundedCornerShape(14.dp))
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
        // Falls back to the username the model logged in with when no user record is loaded.
        InfoRow("Usuário", u?.username ?: vm.username)
        InfoRow("Status", u?.statusText ?: "-")
        InfoRow("Válido até", u?.expirationText ?: "-")
        // Plan and contact rows appear only when their values are non-blank.
        u?.plan?.takeIf { it.isNotBlank() }?.let { InfoRow("Plano", it) }
        u?.phone?.takeIf { it.isNotBlank() }?.let { InfoRow("Contato", it) }
        InfoRow("API", vm.apiVersion)
        val dns = SecureDns.provider
        // When SecureDns.provider reports "—", the row shows "Cloudflare / Google" in its place.
        InfoRow("DNS seguro (DoH)", if (dns == "—") "Cloudflare / Google" else dns)
        InfoRow("Versão", "0.9.75")
        }
    }
    // AccountButtons returns a composable that is invoked right away, with the focus modifier that
    // scrolls to the top.
    val buttons = @Composable { AccountButtons(vm, buttonsModifier)() }
    Column(
        Modifier.fillMaxSize()
            .verticalScroll(scroll)
            .padding(horizontal = ui.hPad, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(22.dp)
    ) {
        Text("Conta", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
 
        // Wide layout: buttons on the left, the card taking the remaining width; narrow layout:
        // card first, buttons below.
        if (ui.wide) {
            Row(horizontalArrangement = Arrangement.spacedBy(28.dp), verticalAlignment = Alignment.CenterVertically) {
                buttons()
                Box(Modifier.weight(1f)) {
                    info()
                }
            }
        } else {
            info()
            buttons()
        }
        // Extra bottom space so the last button can scroll clear of the screen edge.
        Spacer(Modifier.height(30.dp))
    }
}


/**
 * Every item of one category in a grid, filtered by a search text and sorted by one of the
 * SortMode entries.
 */
@Composable
fun CategoryGridScreen(vm: AppViewModel, kind: MediaKind, category: StreamCategory) {
    val spec = LocalUi.current
    // Starts from the view model's cached list when it has one, then always fetches allItems and
    // replaces it.
    val allItems by produceState<List<MediaItem>?>(vm.cachedAllItems(kind, category.id), kind, category.id) { value = vm.allItems(kind, category.id) }
    // Query and sort use rememberSaveable, so they survive configuration changes and state
    // restoration.
    var query by rememberSaveable { mutableStateOf("") }
    var sort by rememberSaveable { mutableStateOf(SortMode.DEFAULT) }
    val raw = allItems ?: emptyList()
    // The filtered and sorted list is rebuilt only when the source, query or sort changes.
    val list = remember(raw, query, sort) {
        val q = query
        // A blank query keeps every item; otherwise contemBusca decides a match against the item
        // name.
        val filtered = if (q.isBlank()) raw else raw.filter { it.name.contemBusca(q) }
        when (sort) {
            SortMode.DEFAULT -> filtered
            // Sorts on the lower-cased name, so "alpha" and "Beta" compare without case.
            SortMode.NAME -> filtered.sortedBy { it.name.lowercase() }
            // Missing ratings count as 0.0; ratings 7.5, none and 8.1 come out as 8.1, 7.5, none,
            // and the stable sort keeps ties in source order.
            SortMode.RATING -> filtered.sortedByDescending { it.ratingValue ?: 0.0 }
        }
    }
    // Live channels get wider grid cells.
    val cellWidth = if (kind == MediaKind.LIVE) spec.poster * 1.35f else spec.poster
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Row(
            Modifier.padding(horizontal = spec.hPad, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackButton(vm)
            Column(Modifier.weight(1f)) {
                Text(category.name, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The count is the size of the whole category, not of the filtered list.
                Text("${kind.title} · ${raw.size} títulos", color = AppColors.text2, fontSize = 13.sp)
            }
        }
        // Wide layout puts the search field and the sort chips on one line; narrow layout stacks
        // the chips under the field.
        if (spec.wide) Row(Modifier.padding(horizontal = spec.hPad), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            SearchField(query, { query = it }, "Filtrar nesta categoria", Modifier.weight(1f))
            SortMode.entries.forEach { m -> Chip(m.title, sort == m) { sort = m } }
        } else Column(Modifier.padding(horizontal = spec.hPad), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            SearchField(query, { query = it }, "Filtrar nesta categoria", Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SortMode.entries.forEach { m -> Chip(m.title, sort == m) { sort = m } }
            }
        }
        // GridCells.Adaptive takes a minimum column width; with a 120 dp poster, live channels
        // need 120 × 1.35 + 14 = 176 dp per column and other kinds 134 dp.
        if (allItems == null) Loading()
        else LazyVerticalGrid(
            columns = GridCells.Adaptive(cellWidth + 14.dp),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = spec.hPad, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // PosterCard reads the favourite mark from vm and opens the item itself.
            CategoryGridItemLambda(list, vm)
        }
    }
}


/**
 * Large banner for one item: backdrop, kind label, name, plot and two buttons, with extra details
 * fetched from the server.
 */
@Composable
fun Hero(vm: AppViewModel, item: MediaItem) {
    val spec = LocalUi.current
    // Keyed on item.id, so a new item starts without the previous item's backdrop and plot.
    var backdrop by remember(item.id) { mutableStateOf<String?>(null) }
    var plot by remember(item.id) { mutableStateOf(item.plot) }
    // carrega imagem de fundo e sinopse completas do servidor
    LaunchedEffect(item.id) {
        // When contentInfo returns null the item's own images and plot stay; an info with no plot
        // keeps the current plot.
        vm.contentInfo(item.streamId)?.let { info ->
            backdrop = info.image.cleanUrl()
            plot = info.plot ?: plot
        }
    }

    Box(Modifier.fillMaxWidth().height(spec.hero)) {
        // Image order: the fetched backdrop, then the item's backdrop, then its poster.
        Backdrop(backdrop ?: item.backdropUrl ?: item.imageUrl, spec.hero)
        Column(
            Modifier
                .align(Alignment.BottomStart)
                .padding(start = spec.hPad, end = spec.hPad, bottom = 24.dp)
                .widthIn(max = 600.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Series get their own spaced label; every other kind, live included, shows the film
            // label.
            Text(
                if (item.kind == MediaKind.SERIES) "S \u00c9 R I E" else "F I L M E",
                style = TextStyle(brush = AccentBrush, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            )
            Text(
                item.name, color = Color.White,
                fontSize = if (spec.wide) 38.sp else 28.sp, fontWeight = FontWeight.ExtraBold,
                lineHeight = if (spec.wide) 42.sp else 32.sp, overflow = TextOverflow.Ellipsis, maxLines = 2
            )
            // A blank plot leaves no empty line.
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
                    delay(80)
                    runCatching { heroFocus.requestFocus() }
                    vm.focusRestoreId = null
                }
                // Both buttons run heroAction; only this one carries the focus requester that the
                // restore targets.
                AppButton("Assistir", { heroAction(vm, item) }, Modifier.focusRequester(heroFocus), Icons.Filled.PlayArrow)
                AppButton("Mais informa\u00e7\u00f5es", { heroAction(vm, item) }, icon = Icons.Filled.Info, primary = false)
            }
        }
    }
}

/**
 * Remembers the item before opening its detail route, so Hero can move focus back to its button
 * when this screen shows again.
 */
private fun heroAction(vm: AppViewModel, item: MediaItem) {
    vm.focusRestoreId = item.id
    vm.push(Route.Detail(item))
}

/**
 * Pill-shaped toggle label: focus has priority over selection for the colours, and the selected
 * chip is bold.
 */
@Composable
fun Chip(
    text: String, selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // A focused chip turns white with black text, whatever its selection state.
    Focusable(onClick, modifier, shape = RoundedCornerShape(20.dp), scale = 1.08f) { focused ->
        Text(
            text,
            modifier = Modifier
                .background(
                    when {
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
    // A copied list of the favourites is taken on each composition.
    val favorites = vm.favorites.toList()
    // mostrados separados por tipo (ao vivo / filmes / séries), em ordem
    val organizeState = remember { mutableStateOf(false) }
    // The organise dialog is shown while the flag is true; its close callback clears the flag.
    if (organizeState.value) {
        OrganizeFavoritesDialog(vm) { organizeState.value = false }
    }
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 40.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        item {
            // The title with "Organizar" (from two favourites) and the home-row visibility button.
            FavoritesHeader(favorites, vm, organizeState)
        }
        // With no favourites the header is still shown, followed by this hint.
        if (favorites.isEmpty()) {
            item {
                Text(
                    "Você ainda não marcou nenhum favorito. Toque em " +
                            "\"Favoritar\" em filmes, séries e canais para encontrá-los aqui.",
                    color = AppColors.text2, fontSize = 15.sp
                )
            }
        }
        // Kinds come in a fixed order, live, movies, series; a kind with no favourites gets no
        // row.
        for (kind in listOf(MediaKind.LIVE, MediaKind.MOVIE, MediaKind.SERIES)) {
            val items = favorites.filter { it.kind == kind }
            if (items.isEmpty()) continue
            item {
                // The row title is the kind's title followed by its count in parentheses.
                MediaRow("${kind.title} (${items.size})", items, vm)
            }
        }
    }
}


// Home data of the last loaded session, keyed by the session key.
private var homeCache: Pair<String, HomeData>? = null

/**
 * Lists the hidden categories of every kind, or only of live when onlyLive is set, each with a
 * button to show it again.
 */
@Composable
fun HiddenCategoriesDialog(vm: AppViewModel, onlyLive: Boolean = false, onClose: () -> Unit) {
    // Categories of every kind shown in the dialog; only live ones when onlyLive is set.
    val groups by produceState<List<Pair<MediaKind, List<StreamCategory>>>?>(null) {
        // Categories are fetched one kind after another, in the order of this list.
        val kinds = if (onlyLive) listOf(MediaKind.LIVE) else listOf(MediaKind.LIVE, MediaKind.MOVIE, MediaKind.SERIES)
        value = kinds.map { kind -> kind to vm.allCategories(kind) }
    }
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Fechar") } },
        title = { Text("Categorias ocultas") },
        text = {
            val list = groups
            if (list == null) {
                // Shown until every requested kind has returned its categories.
                Loading()
            } else {
                // Hidden status is checked again on each composition, so the list is built from
                // vm.isHidden at that moment.
                val hidden = list.flatMap { (kind, categories) ->
                    categories.filter { vm.isHidden(kind, it.id) }.map { kind to it }
                }
                if (hidden.isEmpty()) {
                    Column(
                        Modifier.padding(vertical = 40.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            "Nenhuma categoria oculta",
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            "Toque no olho ao lado do nome de uma categoria para ocultá-la.",
                            color = AppColors.Text2,
                            fontSize = 12.sp
                        )
                    }
                } else {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each entry is a kind with one of its categories, destructured for the
                        // row.
                        items(hidden) { (kind, category) ->
                            Row(
                                Modifier.fillMaxWidth().padding(14.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(Modifier.weight(1f)) {
                                    Text(category.name, color = Color.White, fontWeight = FontWeight.Medium)
                                    Text(kind.title, color = AppColors.Text2, fontSize = 11.sp)
                                }
                                // The category is hidden, so toggling shows it again.
                                Chip("Mostrar", false) { vm.toggleHidden(kind, category.id) }
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Start screen: hero, today's events, picks, continue, recents and favourites rows, then category
 * rows from the home data cached for the session.
 */
@Composable
fun HomeScreen(vm: AppViewModel) {
    // The cache is used only when it belongs to the current username and reload token.
    val cache = homeCache?.takeIf { it.first == sessionKey(vm) }
    // Starts from the cached data of this session and loads only while nothing is shown yet.
    val home by produceState(cache?.second, vm.reloadToken) {
        // Returns at once when the cached data was used, so no request is made.
        if (value != null) return@produceState
        val loaded = loadHome(vm)
        // The cache is written before the state, keyed by the session key read at that moment.
        homeCache = sessionKey(vm) to loaded
        value = loaded
    }
    // Local copy so the null checks below can smart-cast a delegated value.
    val data = home
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 40.dp), verticalArrangement = Arrangement.spacedBy(18.dp)) {

        // The hero waits for home data to load and shows its featured title.
        item { data?.let { h -> h.featured?.let { Hero(vm, it) } } }

        // Today's live events; the row's arrow opens the sports tab.
        if (vm.showTodayRow) item { TodayLiveRow(vm, onClick = { vm.select(Tab.SPORTS) }) }

        // Picks from what was watched last; reloaded with the token or a new continue entry.
        item {
            // Keyed on the reload token and on the number of continue entries, so a new entry
            // computes the picks again.
            val picks by produceState<Pair<MediaItem, List<MediaItem>>?>(null, vm.reloadToken, vm.continueItems.size) { produceBecauseYouWatched(vm, this) }
            // No row when there are no picks or the pick list is empty.
            picks?.takeIf { it.second.isNotEmpty() }?.let { MediaRow("Porque você assistiu ${it.first.name}", it.second, vm) }
        }

        if (vm.continueItems.isNotEmpty())
            item {
                // Series in the continue and favourite lists are prefetched for their new-episode marks.
                LaunchedEffect(vm.continueItems.size) { prefetchSeriesEffect(vm) }
                MediaRow("Continuar assistindo", vm.continueItems.toList(), vm)
            }
        // Recents and favourites rows each need their setting switched on and at least one entry.
        if (vm.showRecents && vm.recents.isNotEmpty())
            item { MediaRow("Assistidos recentemente", vm.recents.toList(), vm) }
        if (vm.showFavRow && vm.favorites.isNotEmpty())
            item { FavoritesRow(vm) }

        // While loading, the indicator fills the list's viewport instead of sitting at its top.
        if (data == null) item { Loading(Modifier.fillParentMaxSize()) }
        else {
            // The empty message appears only when the account has no category rows and the user
            // has no recents and no favourites either.
            if (data.rows.isEmpty() && vm.recents.isEmpty() && vm.favorites.isEmpty())
                item { EmptyState("Nenhum conteúdo encontrado", "Sua conta não retornou categorias. Verifique com o seu provedor.") }
            // One CategoryRow per row of the home data.
            HomeCategoryRowItem(data.rows, vm)
        }
    }
}

/**
 * The home rows are the visible live, movie and series categories, in that order, loaded in
 * parallel; adult ones only once unlocked. The featured title is picked like the browse hero's,
 * from the first movie category.
 */
private suspend fun loadHome(vm: AppViewModel): HomeData = coroutineScope {
    // The three kinds load at the same time; awaiting in order keeps live rows first, then movies,
    // then series.
    val live = async { loadLiveCategories(vm) }
    val movies = async { loadMovieCategories(vm) }
    val series = async { loadSeriesCategories(vm) }
    val rows = live.await().map { RowSpec(MediaKind.LIVE, it) } + movies.await().map { RowSpec(MediaKind.MOVIE, it) } +
        series.await().map { RowSpec(MediaKind.SERIES, it) }
    // Awaiting movies again returns the finished result without a new request.
    val featured = movies.await().firstOrNull()?.let { first ->
        vm.items(MediaKind.MOVIE, first.id).take(20).filter { it.imageUrl != null }.randomOrNull()
    }
    // Adult rows are removed using adultUnlocked at load time, and the cached HomeData keeps that
    // result for its session key.
    HomeData(rows.filter { !it.category.adult || vm.adultUnlocked }, featured)
}

@Composable private fun InfoRow(label: String, value: String) {
    Row {
        // The fixed 110 dp label width keeps all values aligned in one column.
        Text(label, color = AppColors.Text2, fontSize = 14.sp, modifier = Modifier.width(110.dp))
        Text(value, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

/**
 * The caller's modifier comes before fillMaxSize and the 40 dp padding, so callers can widen it,
 * as HomeScreen does with fillParentMaxSize.
 */
@Composable fun Loading(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().padding(40.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AppColors.Accent)
    }
}


@Composable
private fun OrganizeFavoritesDialog(model: AppViewModel, onClose: () -> Unit) {
    // Id of the favourite whose "✕" was pressed once and now asks "Remover?"; null when none.
    val confirmId = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onClose, confirmButton = { TextButton(onClick = onClose) { Text("OK") } },
        title = { Text("Organizar favoritos") },
        text = {
            // One row per favourite with ↑, ↓ and a two-step remove.
            OrganizeFavoritesList(model, confirmId)
        }
    )
}

/**
 * Row of recorded events that can be watched again, hidden when there are none.
 */
@Composable
internal fun ReplayRow(model: AppViewModel) {
    // recarrega os eventos de replay sempre que reloadToken muda
    val eventsState = produceState(initialValue = emptyList<AppViewModel.LiveEvent>(), model.reloadToken) { value = model.replayEvents() }
    val events by eventsState
    if (events.isEmpty()) return  // sem replay disponivel: nao mostra a secao
    // The formatters are created once with the locale in effect at that moment; df gives the day
    // and month, fmt the hour and minute.
    val ui = LocalUi.current; val fmt = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val df = remember { SimpleDateFormat("dd/MM", Locale.getDefault()) }
    Column { SectionTitle("Gravações: perdeu o jogo? Veja de novo"); LazyRow(contentPadding = PaddingValues(start = ui.hPad, top = 12.dp, end = ui.hPad, bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
    // Each tile plays the catch-up of the event it shows; the formatters give its date/time line.
    items(events.size) { index -> ReplayRowItem(model, eventsState, df, fmt, index) } } }
}

@Composable
fun ScreenTitle(text: String) {
    Text(
        text,
        modifier = Modifier.padding(horizontal = LocalUi.current.hPad, vertical = 12.dp),
        color = Color.White,
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold
    )
}


/**
 * Plain read and write helpers over the screen's MutableState holders; reading .value during
 * composition makes the screen recompose when the value changes.
 */
private fun getSearchQuery(state: MutableState<String>): String {
    return state.value
}

private fun setSearchQuery(state: MutableState<String>, value: String) {
    state.value = value
}

private fun getSearchActive(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setSearchActive(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getLiveResults(state: MutableState<List<MediaItem>>): List<MediaItem> {
    return state.value
}

private fun setLiveResults(state: MutableState<List<MediaItem>>, list: List<MediaItem>) {
    state.value = list
}

private fun getVodResults(state: MutableState<List<MediaItem>>): List<MediaItem> {
    return state.value
}

private fun setVodResults(state: MutableState<List<MediaItem>>, list: List<MediaItem>) {
    state.value = list
}

/**
 * Search over live channels and VOD with typing debounce, an optional voice input and separate
 * result rows for live and VOD.
 */
@Composable
fun SearchScreen(vm: AppViewModel) {
    val ui = LocalUi.current
    val searchQuery = remember { mutableStateOf("") }
    val searchActive = remember { mutableStateOf(false) }
    val liveResults = remember { mutableStateOf(emptyList<MediaItem>()) }
    val vodResults = remember { mutableStateOf(emptyList<MediaItem>()) }
    // Keyed on the query text: each keystroke cancels the running effect, delay included, so only
    // text left unchanged for 350 ms starts a search.
    LaunchedEffect(getSearchQuery(searchQuery)) {
        val trimmed = getSearchQuery(searchQuery).trim()
        // Text is trimmed first; " a " becomes "a", one character, which clears both result lists
        // and the busy flag.
        if (trimmed.length < 2) {
            setLiveResults(liveResults, emptyList<MediaItem>())
            setVodResults(vodResults, emptyList<MediaItem>())
            setSearchActive(searchActive, false)
            return@LaunchedEffect
        }
        // Debounce typing before searching
        delay(350)
        // The spinner shows only once the debounce has passed.
        setSearchActive(searchActive, true)
        // The finally clears the busy flag even when a newer keystroke cancels this search.
        try {
            // coroutineScope returns only after the work started inside it finishes, so the flag
            // is cleared after the results are set.
            coroutineScope {
                // Live channels by name and VOD through the server's search, both at once.
                loadSearchResults(vm, trimmed, liveResults, vodResults)
            }
        } finally {
            setSearchActive(searchActive, false)
        }
    }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.padding(horizontal = ui.hPad, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SearchField(
                value = getSearchQuery(searchQuery),
                onChange = {
                    setSearchQuery(searchQuery, it)
                },
                placeholder = "Buscar canais, filmes e séries",
                modifier = Modifier.weight(1f)
            )
            val context = LocalContext.current
            // Built once: a free-form recognition request in pt-BR with a spoken prompt.
            val voiceIntent = remember {
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR")
                    .putExtra(RecognizerIntent.EXTRA_PROMPT, "Diga o nome do canal, filme ou série")
            }
            // Checked once: with no activity able to handle the intent, or if the check throws,
            // voice is treated as unavailable.
            val voiceAvailable = remember {
                runCatching {
                    voiceIntent.resolveActivity(context.packageManager) != null
                }.getOrDefault(false)
            }
            // Only the first recognised phrase is used; a cancelled recognition gives no data and
            // leaves the query alone, while a result sets it and so starts a search.
            val voiceLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val spoken = result.data
                    ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    ?.firstOrNull()
                if (spoken != null) setSearchQuery(searchQuery, spoken)
            }
            // Starts voice input when the view model requests it
            LaunchedEffect(vm.voiceRequest) {
                if (vm.voiceRequest > 0 && voiceAvailable) {
                    runCatching {
                        voiceLauncher.launch(voiceIntent)
                    }
                }
            }
            if (voiceAvailable) {
                Spacer(Modifier.width(10.dp))
                AppButton(
                    "Voz",
                    {
                        // A failure to start the recogniser is dropped.
                        runCatching {
                            voiceLauncher.launch(voiceIntent)
                        }
                    },
                    Modifier,
                    Icons.Filled.Mic,
                    false
                )
            }
            // Small spinner next to the field while a search is running.
            if (getSearchActive(searchActive)) {
                Spacer(Modifier.width(12.dp))
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = AppColors.accent,
                    strokeWidth = 2.dp
                )
            }
        }
        LazyColumn(
            contentPadding = PaddingValues(bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            // A result row is emitted only when it has results.
            if (getLiveResults(liveResults).isNotEmpty()) item { SearchLiveRowItem(vm, liveResults)() }
            // The VOD row follows the live row.
            if (getVodResults(vodResults).isNotEmpty()) item { SearchVodRowItem(vm, vodResults)() }
            // Queries shorter than two characters only show the prompt; a search that ended with
            // nothing says so.
            if (getSearchQuery(searchQuery).trim().length < 2) {
                item { EmptyState("O que você quer assistir?", "Digite pelo menos 2 letras para buscar.", Icons.Filled.Search) }
            } else if (!getSearchActive(searchActive) && getLiveResults(liveResults).isEmpty() && getVodResults(vodResults).isEmpty()) {
                item { SearchEmptyItem(searchQuery)() }
            }
        }
    }
}

/** Esportes: today's events already started and still to come, replays, then the sports channels. */
@Composable
fun SportsScreen(vm: AppViewModel) {
    // Reloads the channel list whenever the reload token changes; null until it returns.
    val channels by produceState<List<MediaItem>?>(null, vm.reloadToken) { value = vm.sportsChannels() }
    // Read again on every run, and the started and upcoming rows are split against it.
    val now = System.currentTimeMillis()
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 12.dp, bottom = 40.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item { ScreenTitle("Esportes") }
        // Started and upcoming rows use the same now value, so an event falls into only one of
        // them.
        item { SportsLiveStartedItem(vm, now)() }
        item { SportsLiveUpcomingItem(vm, now)() }
        item { SportsReplayItem(vm)() }
        // null while the channels are still loading, empty when none were found.
        val list = channels
        // Loading, empty and filled cases of the channels list each take one item.
        if (list == null) item { Loading() }
        else if (list.isEmpty()) item { EmptyState("Nenhum canal de esporte", "Sua conta não tem canais de esporte disponíveis.") }
        else item { SportsChannelsItem(list, vm)() }
    }
}

/** A row of today's live events that pass [filter]; nothing at all when none do. */
@Composable
internal fun TodayLiveRow(
    model: AppViewModel,
    title: String = "Hoje ao vivo",
    onClick: (() -> Unit)? = null,
    filter: (AppViewModel.LiveEvent) -> Boolean = { true },
    showHint: Boolean = true,
) {
    // Starts as an empty list, so an unloaded row counts as empty.
    val events by produceState(emptyList<AppViewModel.LiveEvent>(), model.reloadToken) { value = model.todayEvents() }
    // The filter is applied again on each composition.
    val list = events.filter(filter)
    if (list.isEmpty()) return
    val spec = LocalUi.current
    // Created once with the locale in effect at that moment.
    val format = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    Column {
        SectionTitle(title, action = onClick)
        // Start, top, end and bottom padding, so the first card lines up with the section title.
        LazyRow(contentPadding = PaddingValues(spec.hPad, 12.dp, spec.hPad, 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each card is built from the list and its index.
            items(list.size) { index -> TodayLiveRowItem(list, model, format, index) }
        }
        // The hint can be turned off by callers that already explain the long press.
        if (showHint) Text("Segure OK num jogo para ser avisado quando começar", Modifier.padding(horizontal = spec.hPad), color = AppColors.text2, fontSize = 12.sp)
    }
}
