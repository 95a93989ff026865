/*
 * The Live tab in Compose. LiveScreen loads the live categories, resolves the selection (a
 * category id, ALL or FAV), loads that selection's channels, applies the text filter and picks the
 * phone or the wide layout. On a phone, selecting a channel plays it. On a wide screen, focus in
 * the channel list previews a channel in a WideState that WideLive, WidePanel and the grid guide
 * share, and the panel's row/column cursor runs cells through act. Number zapping, the PIN gate
 * for adult categories and the EpgGrid dialog sit on top of both layouts.
 */
package com.zenmerio.app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.SafeToast
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory
import com.zenmerio.app.data.contemBusca
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The Live tab.

/** Reserved selections of the category list, as WideLiveAllItem and WideLiveFavoritesItem send them. */
private const val ALL = "__all__"
private const val FAV = "__fav__"

/**
 * Everything below is derived again on each recomposition; produceState reloads the categories
 * when vm.reloadToken changes and the channels when the selection or the favourites change.
 */
@Composable
fun LiveScreen(vm: AppViewModel) {
    val ui = LocalUi.current
    // The categories start as an empty list, so until they arrive the selection falls back to ALL
    // unless a last category was saved.
    val cats = produceState(emptyList<StreamCategory>(), vm.reloadToken) { value = loadLiveCategories(vm) }
    val categories = cats.value
    // The chosen entry: a category id, ALL or FAV; until one is chosen, the last watched group or the first category.
    val chosen = rememberSaveable { mutableStateOf(vm.lastLiveCategory.orEmpty()) }
    // chosen stays empty until the user picks, so the fallback can change when the categories
    // load. For example, "" with categories [A, B] gives A's id, and "" with no categories gives
    // ALL.
    val selection = chosen.value.ifEmpty { categories.firstOrNull()?.id ?: ALL }
    // The phone layout's text filter over the channel list.
    val filter = rememberSaveable { mutableStateOf("") }
    // This is a new list on every recomposition. As a produceState key it restarts the load only
    // when its contents differ, because keys are compared by equality.
    val favorites = vm.favorites.filter { it.kind == MediaKind.LIVE }
    // Null means loading. FAV serves the favourites without a request, and ALL asks vm.items for a
    // null category, which means every channel.
    val channels by produceState<List<MediaItem>?>(null, selection, favorites) {
        value = if (selection == FAV) favorites else vm.items(MediaKind.LIVE, selection.takeIf { it != ALL })
    }
    // A blank filter keeps every channel. The wide layout has no filter field, but choose clears
    // the filter on each change, so a phone filter does not carry over.
    val list = channels.orEmpty().filter { filter.value.isBlank() || it.name.contemBusca(filter.value) }
    // The adult category waiting for a correct PIN; while it is set, the PIN dialog shows.
    var pendingAdult by remember { mutableStateOf<StreamCategory?>(null) }
    val showGrid = remember { mutableStateOf(false) }
    // The preview state shared by WideLive, WidePanel and the guide's pick. It is remembered here,
    // so it survives layout changes inside this screen.
    val wide = remember { WideState() }
    // The digits typed so far for number zapping. The overlay shows while this is non-empty.
    val numberBuf = remember { mutableStateOf("") }

    // Adult categories ask for the parental PIN unless already unlocked.
    fun choose(id: String) {
        // ALL, FAV and ids not in the loaded list give null and are selected directly. Only a
        // known adult category, while still locked, is diverted to the PIN dialog.
        val cat = categories.firstOrNull { it.id == id }
        if (cat != null && cat.adult && !vm.adultUnlocked) pendingAdult = cat else { chosen.value = id; filter.value = "" }
    }
    // A channel picked by number, in the list or in a guide: on a wide screen it goes to the
    // preview, elsewhere it plays.
    fun pick(item: MediaItem) = if (ui.wide) wide.current = item else vm.play(item)

    // Number zapping: digits typed within 1.5 s form a channel number, 1-based in the list shown.
    LaunchedEffect(numberBuf.value) {
        // The effect is keyed on the buffer, so each new digit cancels the earlier wait and the
        // 1.5 s count starts again from the last key.
        val typed = numberBuf.value
        if (typed.isEmpty()) return@LaunchedEffect
        delay(1500)
        // For example, "1" then "2" within 1.5 s gives "12", which picks list[11], the twelfth
        // channel shown. A number past the end, or "0", picks nothing.
        list.getOrNull(typed.toInt() - 1)?.let { pick(it) }
        // Clearing the buffer hides the overlay and restarts the effect with an empty value, which
        // returns at once. The buffer is cleared whether or not a channel matched.
        numberBuf.value = ""
    }
    // A correct PIN selects the category and clears the filter. A wrong PIN leaves pendingAdult
    // set, so the dialog stays open.
    pendingAdult?.let { cat ->
        PinDialog("Conteúdo adulto", "Digite o PIN (padrão 0000)", { pendingAdult = null }) { pin ->
            vm.checkPin(pin).also { if (it) { pendingAdult = null; chosen.value = cat.id; filter.value = "" } }
        }
    }
    // onKeyEvent here receives only the keys that the focused child leaves unconsumed. The handler
    // is remembered once and works on the numberBuf state object.
    Box(Modifier.fillMaxSize().onKeyEvent(remember { WideLiveKeyHandler(numberBuf) })) {
        if (ui.wide) {
            WideLive(vm, categories, selection, ::choose, list, wide, showGrid)
        } else {
            val menuOpen = remember { mutableStateOf(false) }
            val menu = CategoryDropdownMenuContent(menuOpen, showGrid, chosen, filter, cats, ::choose)
            // channels?.let { list } passes null while loading and the filtered list after, so
            // PhoneLive can tell loading apart from an empty result.
            PhoneLive(vm, menuOpen, menu, selection, categories, filter, channels?.let { list })
        }
        if (numberBuf.value.isNotEmpty()) {
            Text(
                numberBuf.value, Modifier.align(Alignment.TopEnd).padding(24.dp)
                    .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(10.dp)).padding(horizontal = 18.dp, vertical = 8.dp),
                color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.Bold,
            )
        }
    }
    // The guide is drawn over either layout while showGrid is true.
    if (showGrid.value) {
        // fromGuide is set before pick changes wide.current, so WideLive's effect keyed on the
        // current channel sees the flag and moves focus to the panel.
        EpgGrid(vm, categories, selection, onPick = { item, _ ->
            showGrid.value = false
            if (ui.wide) wide.fromGuide = true
            pick(item)
        }) { showGrid.value = false }
    }
}

/** Phone layout: the category menu and the filter above the channel list. */
@Composable
private fun PhoneLive(
    vm: AppViewModel,
    menuOpen: MutableState<Boolean>,
    menu: CategoryDropdownMenuContent,
    selection: String,
    categories: List<StreamCategory>,
    filter: MutableState<String>,
    channels: List<MediaItem>?,
) {
    // The button label for the current selection. An id not found among the loaded categories
    // shows as an empty label.
    val label = when (selection) {
        FAV -> "Minha Lista"
        ALL -> "Todos os canais"
        else -> categories.firstOrNull { it.id == selection }?.name ?: ""
    }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.padding(horizontal = LocalUi.current.hPad, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically,
        ) {
            Box {
                AppButton("$label ▾", { menuOpen.value = true }, primary = false, compact = true)
                // The menu body is drawn by the CategoryDropdownMenuContent object, invoked with
                // the DropdownMenu's column scope as receiver.
                DropdownMenu(menuOpen.value, { menuOpen.value = false }) { menu.invoke(this) }
            }
            SearchField(filter.value, { filter.value = it }, "Filtrar canais", Modifier.weight(1f))
        }
        when {
            // The three states: null shows Loading, an empty list shows the empty message, and any
            // other list shows the channels. The row of the live item now playing is highlighted.
            channels == null -> Loading()
            channels.isEmpty() -> EmptyChannels(selection)
            else -> ChannelList(channels, vm, { vm.play(it) }, vm.nowPlaying?.liveItem?.id)
        }
    }
}

@Composable
private fun EmptyChannels(selection: String) {
    // The favourites message tells the user how to add a channel, because that list fills only
    // through the row menu.
    Text(
        if (selection == FAV) "Nenhum canal na Minha Lista. Segure OK (ou toque longo) num canal para adicionar."
        else "Nenhum canal nesta categoria.",
        Modifier.padding(24.dp), color = AppColors.text2, fontSize = 14.sp,
    )
}

/**
 * The channel list. Selecting a row calls [onSelect]; holding OK, the menu key or a long press opens the
 * menu with the favourite toggle and "Assistir". The row of [currentId] takes [selectedFocus]; [onFocus]
 * hears every row that gains focus, and [rightTarget] is where D-pad right goes.
 */
@Composable
private fun ChannelList(
    channels: List<MediaItem>,
    vm: AppViewModel,
    onSelect: (MediaItem) -> Unit,
    currentId: String?,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    selectedFocus: FocusRequester? = null,
    onFocus: ((MediaItem) -> Unit)? = null,
    rightTarget: (() -> FocusRequester)? = null,
) {
    // Each row shares the caller's focus, selection and D-pad hooks; the index is passed on so the
    // row can show the number used by number zapping.
    LazyColumn(modifier, state) {
        // Item ids are the lazy keys, so they must be unique within the list, as LazyColumn
        // rejects duplicate keys.
        itemsIndexed(channels, key = { _, item -> item.id }) { index, item ->
            ChannelRow(index, item, vm, onSelect, item.id == currentId, selectedFocus, onFocus, rightTarget)
        }
    }
}

@Composable
private fun ChannelRow(
    index: Int,
    item: MediaItem,
    vm: AppViewModel,
    onSelect: (MediaItem) -> Unit,
    isCurrent: Boolean,
    selectedFocus: FocusRequester?,
    onFocus: ((MediaItem) -> Unit)?,
    rightTarget: (() -> FocusRequester)?,
) {
    val context = LocalContext.current
    // Per-row state: longFired marks that the current hold of OK already opened the menu, and menu
    // shows the ActionMenu.
    val longFired = remember { mutableStateOf(false) }
    var menu by remember { mutableStateOf(false) }
    if (menu) {
        // The label names what the toggle will do.
        val favLabel = if (vm.isFavorite(item)) "Remover da Minha Lista" else "♥ Adicionar à Minha Lista"
        ActionMenu(item.name, listOf(favLabel to { toggleFavoriteWithToast(vm, item, context) }, "Assistir" to { onSelect(item) }), { menu = false })
    }
    // A preview handler runs before ListRow's own key handling. Because it consumes OK and Enter
    // on both down and up, a key press selects only through the key-up branch below.
    var modifier: Modifier = Modifier.onPreviewKeyEvent { e ->
        val native = e.nativeKeyEvent
        when (e.key) {
            // The menu key opens the menu on key-down, and both its down and up are consumed.
            Key.Menu -> { if (e.type == KeyEventType.KeyDown) menu = true; true }
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> when (e.type) {
                // Holding the key opens the menu once; its key-up then does not select.
                KeyEventType.KeyDown -> {
                    // repeatCount 0 is the first key-down of a press and re-arms the flag. The
                    // first repeat, meaning the key is held, opens the menu once. For example:
                    // down(0) resets, down(1) opens the menu, down(2) does nothing, and then up
                    // does not select.
                    if (native.repeatCount == 0) longFired.value = false
                    else if (!longFired.value) { longFired.value = true; menu = true }
                    true
                }
                KeyEventType.KeyUp -> {
                    // The flag is reset after every key-up, so the next short press selects again.
                    if (!longFired.value) onSelect(item)
                    longFired.value = false
                    true
                }
                else -> false
            }
            else -> false
        }
    }
    // Only the current row carries selFocus, so requesting it lands on the previewed channel, and
    // only when that row is composed.
    if (selectedFocus != null && isCurrent) modifier = modifier.focusRequester(selectedFocus)
    if (onFocus != null) modifier = modifier.onFocusChanged { if (it.hasFocus) onFocus(item) }
    // rightTarget is called when focus leaves to the right, so the target is looked up at that
    // moment and not when the row is built.
    if (rightTarget != null) modifier = modifier.focusProperties { right = rightTarget() }
    // Touch uses ListRow's click and long click, which mirror the OK and held-OK paths above.
    ListRow(isCurrent, { onSelect(item) }, modifier, onLongClick = { menu = true }) {
        ChannelRowContent(index, item, vm)
    }
}

/** The favourite status is read before toggling, so the toast tells the change just made. */
private fun toggleFavoriteWithToast(vm: AppViewModel, item: MediaItem, context: Context) {
    // The status is read before the toggle, because after toggleFavorite it would report the new
    // state.
    val wasFav = vm.isFavorite(item)
    vm.toggleFavorite(item)
    SafeToast.show(context, if (wasFav) "${item.name} removido da Minha Lista" else "♥ ${item.name} adicionado à Minha Lista", Toast.LENGTH_SHORT)
}

/** A 1-based number, a 52×36 logo, the name with the current programme, and a heart for favourites. */
@Composable
private fun ChannelRowContent(index: Int, item: MediaItem, vm: AppViewModel) {
    // The programme on air is looked up once per channel id, and stays null until shortEpg returns
    // or when no entry is current.
    val now by produceState<EpgEntry?>(null, item.id) { value = vm.shortEpg(item).firstOrNull { it.isNow } }
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        // The number is 1-based, so it matches the number the user types for zapping.
        Text((index + 1).toString(), Modifier.width(26.dp), color = AppColors.text2, fontSize = 12.sp)
        Box(
            Modifier.size(52.dp, 36.dp).background(Color.White.copy(alpha = 0.06f), RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // When there is no logo, a TV icon takes its place in the same box.
            if (item.imageUrl != null) AsyncImage(item.imageUrl, null, Modifier.padding(3.dp), contentScale = ContentScale.Fit)
            else Icon(Icons.Filled.Tv, null, tint = AppColors.text2)
        }
        Column(Modifier.weight(1f)) {
            Text(item.name, color = Color.White, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            now?.let { Text(it.title, color = AppColors.text2, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        }
        if (vm.isFavorite(item)) Icon(Icons.Filled.Favorite, null, Modifier.size(14.dp), tint = AppColors.accent2)
    }
}

/**
 * Wide layout (TV, tablet): the category column, the channel list and the panel of the previewed
 * channel. Focus in the list previews the channel; selecting the previewed one plays it.
 */
@Composable
private fun WideLive(
    vm: AppViewModel,
    categories: List<StreamCategory>,
    selection: String,
    onSelectCategory: (String) -> Unit,
    channels: List<MediaItem>,
    wide: WideState,
    showGrid: MutableState<Boolean>,
) {
    // There are three focus targets: the guide entry of the category column, the previewed
    // channel's row, and the panel.
    val guideFocus = remember { FocusRequester() }
    val selFocus = remember { FocusRequester() }
    val panelFocus = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // The count of hidden live categories is computed again on each reload; at 0 the
    // hidden-categories entry is left out.
    val hiddenLive by produceState(0, vm.reloadToken) {
        value = vm.allCategories(MediaKind.LIVE).count { vm.isHidden(MediaKind.LIVE, it.id) }
    }
    // Entering the tab from the side menu moves focus on into the screen.
    LaunchedEffect(Unit) { sideMenuReleaseFocus(focusManager) }
    // The first channel is previewed only when nothing is previewed yet. A channel from an earlier
    // category stays previewed after a category change.
    LaunchedEffect(channels) { if (wide.current == null) wide.current = channels.firstOrNull() }
    // A channel picked in the guide: the panel takes focus once it shows it.
    LaunchedEffect(wide.current) {
        // The flag is cleared before the focus call, so a later change of the preview does not
        // pull focus to the panel again.
        if (wide.fromGuide) {
            wide.fromGuide = false
            panelFocusDelay(panelFocus)
        }
    }
    Row(Modifier.fillMaxSize().padding(start = LocalUi.current.hPad), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // The column shows, in order, the guide, the favourites, all channels, a heading, one row
        // per category, and the hidden-categories entry when there are any.
        LazyColumn(Modifier.width(220.dp).fillMaxHeight()) {
            item { WideLiveGuideItem(guideFocus) { showGrid.value = true }.invoke(this) }
            item { WideLiveFavoritesItem(selection, onSelectCategory).invoke(this) }
            item { WideLiveAllItem(selection, onSelectCategory).invoke(this) }
            item { Text("CATEGORIAS", Modifier.padding(8.dp), color = AppColors.text2, fontSize = 11.sp, fontWeight = FontWeight.Bold) }
            val row = WideLiveCategoryRow(categories, { onSelectCategory(it.id) }, vm, selection)
            items(categories.size) { index -> row.invoke(this, index) }
            if (hiddenLive > 0) item { HiddenCategoriesItem(hiddenLive, vm).invoke(this) }
        }
        if (channels.isEmpty()) {
            // An empty list keeps the same 340 dp width, so the panel does not shift sideways.
            Box(Modifier.width(340.dp)) { EmptyChannels(selection) }
        } else {
            ChannelList(
                channels, vm,
                onSelect = { if (wide.current?.id == it.id) vm.play(it) else wide.current = it },
                currentId = wide.current?.id,
                modifier = Modifier.width(340.dp).fillMaxHeight(),
                state = wide.listState,
                selectedFocus = selFocus,
                onFocus = { wide.current = it },
                rightTarget = { panelFocus },
            )
        }
        // The panel is shown only while a channel is previewed.
        wide.current?.let { WidePanel(vm, it, channels, wide, panelFocus, selFocus) }
    }
}

/**
 * The panel of the previewed channel, driven by one focus with a row/column cursor: row 0 the
 * actions, row qRow the quality variants (when there are several), then the programmes.
 */
@Composable
private fun WidePanel(
    vm: AppViewModel,
    ch: MediaItem,
    channels: List<MediaItem>,
    current: WideState,
    panelFocus: FocusRequester,
    selFocus: FocusRequester,
) {
    val scope = rememberCoroutineScope()
    val epg = produceState(emptyList<EpgEntry>(), ch.id) { value = vm.shortEpg(ch) }
    val hasReplay by produceState(false, ch.id) { value = vm.fullEpg(ch).any { it.canReplay } }
    val variants = remember(ch.id) { vm.liveVariants(ch) }
    // The fourth action, recordings, appears only when the full guide has a replayable programme.
    val icons = listOf("play", "fav", "guide") + if (hasReplay) listOf("rec") else emptyList()
    // The rows of the panel cursor. With 3 variants and 5 programmes: qRow 1, epgStart 2, lastRow
    // 6. With one variant or none: qRow -1, which no row can equal, and epgStart 1.
    val qRow = if (variants.size > 1) 1 else -1
    val epgStart = if (variants.size > 1) 2 else 1
    // With no programmes, lastRow is epgStart, the row of the placeholder that plays the channel.
    val lastRow = epgStart + maxOf(epg.value.size - 1, 0)
    // Falls back to 0 when no variant matches the previewed channel.
    val selectedVariantIndex = variants.indexOfFirst { vm.sameVariant(it, ch) }.coerceAtLeast(0)
    // Keyed on the channel, so the cursor returns to row 0, column 0 and a preview error is
    // cleared whenever another channel is previewed. focused, showGuide and guideRecorded are not
    // keyed and carry over.
    val row = remember(ch.id) { mutableIntStateOf(0) }
    val col = remember(ch.id) { mutableIntStateOf(0) }
    val focused = remember { mutableStateOf(false) }
    val showGuide = remember { mutableStateOf(false) }
    val guideRecorded = remember { mutableStateOf(false) }
    val previewError = remember(ch.id) { mutableStateOf(false) }
    val attached = remember { mutableStateMapOf<String, Any>() }
    val epgListState = rememberLazyListState()
    // Marks the panel as attached in the shared map, and returns the disposable result that
    // WideLiveFocusDisposable builds from that same map.
    DisposableEffect(Unit) {
        attached["panel"] = true
        WideLiveFocusDisposable(attached)
    }
    // The programme list follows the cursor. For example, row 4 with epgStart 2 scrolls to item 2.
    // Rows above the programmes do not scroll it.
    LaunchedEffect(row.intValue) { if (row.intValue >= epgStart) epgListState.animateScrollToItem(row.intValue - epgStart) }
    // One key handler holds the whole cursor state and reaches act and backToChannel through it,
    // so the panel needs only one focus target.
    val keys = WideLivePanelKeyHandler(
        icons, qRow, variants, lastRow, selectedVariantIndex, row, col, channels, scope, current, current.listState, selFocus, vm, ch,
        epgStart, guideRecorded, showGuide, previewError, epg,
    )
    // The panel is a single focusable node; onFocusChanged and onKeyEvent sit before focusable so
    // they observe it. The cells only draw their highlight from row, col and focused.
    Column(
        Modifier.fillMaxHeight().padding(end = 16.dp)
            .focusRequester(panelFocus)
            .onFocusChanged { focused.value = it.isFocused }
            .onKeyEvent(keys)
            .focusable(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        LivePreview(vm, ch, epg.value.firstOrNull { it.isNow }, previewError)
        Text(ch.name, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The action labels follow the icons list; any icon other than play, fav or guide is
            // the recordings action.
            icons.forEachIndexed { i, icon ->
                val label = when (icon) {
                    "play" -> "▶ Assistir"
                    "fav" -> if (vm.isFavorite(ch)) "♥ Na Minha Lista" else "♡ Minha Lista"
                    "guide" -> "Guia"
                    else -> "Gravações"
                }
                // A pill is highlighted only while the panel has focus and the cursor is on row 0
                // at this column. A tap goes through ResetRowTapHandler, which is keyed on the
                // icon.
                QualityPill(
                    label, playing = false, focused = focused.value && row.intValue == 0 && col.intValue == i,
                    modifier = Modifier.pointerInput(icon, ResetRowTapHandler(
                        i, row, col, icons, vm, ch, channels, qRow, variants, epgStart, guideRecorded, showGuide, current, previewError, epg,
                    )),
                )
            }
        }
        // The quality row exists only when there are at least two variants, which makes qRow 1.
        if (qRow > 0) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(variants.size) { i ->
                    WideLiveItemContent(
                        variants, vm, ch, qRow, focused, row, col, icons, channels, epgStart, guideRecorded, showGuide, current, previewError, epg,
                    ).invoke(this, i)
                }
            }
        }
        LazyColumn(state = epgListState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            if (epg.value.isEmpty()) {
                item {
                    // When there are no programmes, this placeholder plays the channel. It lights
                    // up on its own focus or when the panel cursor is on epgStart.
                    Focusable({ vm.play(ch) }, scale = 1f) { f ->
                        Box(Modifier.fillMaxWidth().background(Color.White.copy(alpha = if (f || (focused.value && row.intValue == epgStart)) 0.9f else 0.06f)).padding(10.dp)) {
                            Text("Sem programação · assistir", color = if (f) Color.Black else AppColors.text2, fontSize = 12.sp)
                        }
                    }
                }
            }
            items(epg.value.size) { i ->
                WideLiveEpgCell(i, epg, epgStart, row, col, icons, vm, ch, channels, qRow, variants, guideRecorded, showGuide, current, previewError, focused)
            }
        }
    }
    // The same dialog serves both actions; guideRecorded, set by act, chooses between recordings
    // only and the full guide.
    if (showGuide.value) FullGuide(vm, ch, guideRecorded.value) { showGuide.value = false }
}

/**
 * The preview of the channel: the stream itself while no full-screen player is open (its logo when
 * it fails), a live badge and the programme on air.
 */
@Composable
private fun LivePreview(vm: AppViewModel, ch: MediaItem, now: EpgEntry?, error: MutableState<Boolean>) {
    // A 420 dp wide, 16:9 box.
    Box(Modifier.width(420.dp).aspectRatio(16f / 9f).background(Color.Black, RoundedCornerShape(10.dp)), contentAlignment = Alignment.Center) {
        // The stream plays only while no full-screen player is open and no error has been
        // reported. The URLs are remembered per channel, and onError switches to the logo. Without
        // a logo the box stays black.
        if (vm.nowPlaying == null && !error.value) {
            VideoPlayer(remember(ch.id) { vm.liveUrls(ch) }, showControls = false, modifier = Modifier.fillMaxSize(), onError = { error.value = true })
        } else if (ch.imageUrl != null) {
            AsyncImage(ch.imageUrl, null, Modifier.fillMaxSize(0.4f), contentScale = ContentScale.Fit)
        }
        if (error.value) Text("Prévia indisponível", Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp), color = AppColors.text2, fontSize = 12.sp)
        Text(
            "AO VIVO", Modifier.align(Alignment.TopStart).padding(8.dp).background(Color(0xFFE53935), RoundedCornerShape(4.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold,
        )
        // The on-air strip shows only when a current programme is known; its bar reads the entry's
        // progress each time it draws.
        if (now != null) {
            Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color.Black.copy(alpha = 0.6f)).padding(8.dp)) {
                Text(now.title, color = Color.White, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                LinearProgressIndicator(progress = { now.progress }, Modifier.fillMaxWidth().padding(top = 4.dp), color = AppColors.accent)
            }
        }
    }
}

/**
 * Runs the panel cell at [row], [col] (Enter, or a tap that moved the cursor there): an action of
 * row 0, a quality variant of row [qRow], or a programme (catch-up, live, reminder).
 */
internal fun act(
    icons: List<String>, vm: AppViewModel, ch: MediaItem, channels: List<MediaItem>, qRow: Int, variants: List<MediaItem>,
    epgStart: Int, guideRecorded: MutableState<Boolean>, showGuide: MutableState<Boolean>, current: WideState,
    previewError: MutableState<Boolean>, epg: State<List<EpgEntry>>, row: Int, col: Int,
) {
    // The branches are tested in order: row 0, then qRow, then the programmes. Because qRow is -1
    // when there is no quality row, that branch never fires then.
    when {
        // A column past the action icons does nothing.
        row == 0 -> when (icons.getOrNull(col)) {
            "play" -> vm.play(ch)
            "fav" -> vm.toggleFavorite(ch)
            "guide" -> { guideRecorded.value = false; showGuide.value = true }
            "rec" -> { guideRecorded.value = true; showGuide.value = true }
        }
        // Choosing a variant stores it as the quality, clears the preview error so the player
        // tries again, and previews that variant.
        row == qRow -> variants.getOrNull(col)?.let { v ->
            vm.rememberQuality(v)
            previewError.value = false
            current.current = v
        }
        row >= epgStart -> {
            val e = epg.value.getOrNull(row - epgStart)
            // The order decides: a replayable programme plays as catch-up first; one on air or
            // already ended plays live; only a future one toggles its reminder. A row past the
            // list plays live.
            when {
                e == null -> vm.play(ch)
                e.canReplay -> vm.playCatchup(ch, e)
                e.isNow || e.end <= System.currentTimeMillis() -> vm.play(ch)
                else -> vm.toggleReminder(ch, e)
            }
        }
    }
}

/** Left from the first column of the panel: back to the previewed channel's row in the list. */
internal fun backToChannel(channels: List<MediaItem>, scope: CoroutineScope, current: WideState, chListState: LazyListState, selFocus: FocusRequester) {
    // Channels are matched on the part of the stream id before '@', so a quality variant finds its
    // channel's row.
    val base = current.current?.streamId?.substringBefore('@')
    val index = channels.indexOfFirst { it.streamId.substringBefore('@') == base }
    scope.launch {
        // With no match, the list does not scroll but focus is still asked for. runCatching
        // absorbs the failure when the requester sits on no composed row.
        if (index >= 0) chListState.scrollToItem(index)
        runCatching { selFocus.requestFocus() }
    }
}

/** One programme: start time, marks (▶ catch-up, 🔔 reminder), title, and progress while on air. */
@Composable
internal fun EpgLine(entry: EpgEntry, focused: Boolean, reminded: Boolean, replay: Boolean = entry.canReplay, past: Boolean = false) {
    // Precedence: focused, then on air, then past, then default.
    val bg = when {
        focused -> Color.White
        entry.isNow -> AppColors.accent.copy(alpha = 0.55f)
        past -> Color.White.copy(alpha = 0.03f)
        else -> Color.White.copy(alpha = 0.08f)
    }
    Row(
        Modifier.fillMaxSize().background(bg, RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(hm(entry.start), color = if (focused) Color.DarkGray else AppColors.text2, fontSize = 11.sp)
        Column(Modifier.weight(1f)) {
            // Replay and reminder marks come before the title, in that order.
            val marks = (if (replay) "▶ " else "") + (if (reminded) "🔔 " else "")
            Text(
                marks + entry.title, maxLines = 1, overflow = TextOverflow.Ellipsis, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                color = when { focused -> Color.Black; past -> AppColors.text2; else -> Color.White },
            )
            // Only a programme on air has a progress bar.
            if (entry.isNow) LinearProgressIndicator(progress = { entry.progress }, Modifier.fillMaxWidth().height(2.dp), color = AppColors.accent2)
        }
    }
}

/** A pill of the panel: a quality variant or an action; accent while playing, white while under the cursor. */
@Composable
internal fun QualityPill(label: String, playing: Boolean, focused: Boolean, modifier: Modifier = Modifier) {
    // Under the cursor wins over playing for the background; the bold weight shows playing
    // whatever the focus.
    Text(
        label,
        modifier.background(
            when { focused -> Color.White; playing -> AppColors.accent; else -> Color.White.copy(alpha = 0.1f) },
            RoundedCornerShape(16.dp),
        ).padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (focused) Color.Black else Color.White, fontSize = 13.sp,
        fontWeight = if (playing) FontWeight.Bold else FontWeight.Normal,
    )
}

/** An entry of the category column. */
@Composable
internal fun CategoryItem(
    label: String,
    selected: Boolean,
    icon: ImageVector? = null,
    modifier: Modifier = Modifier,
    onLong: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // The selected entry is both highlighted by ListRow and drawn in bold.
    ListRow(selected, onClick, modifier, onLongClick = onLong) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) Icon(icon, null, Modifier.size(16.dp), tint = AppColors.text2)
            Text(
                label, Modifier.weight(1f), color = Color.White, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}

/**
 * The grid guide: one row per channel of the chosen category over a time axis from an hour before
 * now. A live or past programme (or a channel without one) goes to [onPick]; a past one with an
 * address plays as catch-up; a future one toggles its reminder.
 */
@Composable
private fun EpgGrid(
    vm: AppViewModel,
    categories: List<StreamCategory>,
    selection: String,
    onPick: (MediaItem, List<MediaItem>) -> Unit,
    onClose: () -> Unit,
) {
    // The grid opens on the current category; ALL and FAV both open on all channels (null).
    // Changing a chip here does not change the screen's own selection.
    val gridCategoryId = remember { mutableStateOf(selection.takeIf { it != ALL && it != FAV }) }
    var pendingAdult by remember { mutableStateOf<StreamCategory?>(null) }
    val channels by produceState(emptyList<MediaItem>(), gridCategoryId.value) { value = vm.items(MediaKind.LIVE, gridCategoryId.value) }
    val hour = 3_600_000L
    // The axis starts one hour before the half hour that contains now, and covers 8 hours. For
    // example, now 14:47 gives 14:30, so the start is 13:30 and the end 21:30.
    val start = remember { System.currentTimeMillis() / (hour / 2) * (hour / 2) - hour }
    val end = start + 8 * hour
    val perMin = 4f
    val nameWidth = 200.dp
    // At 4 dp per minute, 8 hours is 480 minutes, or 1920 dp. xOf turns a time into its offset;
    // for example, 14:00 lies 30 minutes after 13:30, which is 120 dp.
    val totalWidth = ((end - start) / 60000f * perMin).dp
    val xOf: (Long) -> Dp = { t -> ((t - start) / 60000f * perMin).dp }
    val timeScroll = rememberScrollState()
    val firstFocus = remember { FocusRequester() }
    val density = LocalDensity.current
    // The first view opens half an hour into the axis, which is 13:30 + 30 min = 14:00 in the
    // example above.
    LaunchedEffect(Unit) { timeScroll.scrollTo(with(density) { xOf(start + hour / 2).roundToPx() }) }
    LaunchedEffect(channels) {
        // The first row gets focus after a short delay, once rows exist. runCatching covers a row
        // that is not composed yet.
        if (channels.isNotEmpty()) { delay(100); runCatching { firstFocus.requestFocus() } }
    }
    Dialog(onClose, DialogProperties(usePlatformDefaultWidth = false)) {
        Column(Modifier.fillMaxSize().background(AppColors.bg).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Guia de canais", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { Chip("Todos os canais", gridCategoryId.value == null) { gridCategoryId.value = null } }
                // A locked adult chip sends its category to the PIN dialog instead of loading it.
                items(categories) { cat -> Chip(if (cat.adult) "🔒 ${cat.name}" else cat.name, cat.id == gridCategoryId.value) { if (cat.adult && !vm.adultUnlocked) pendingAdult = cat else gridCategoryId.value = cat.id } }
            }
            Row(Modifier.fillMaxWidth().height(24.dp)) {
                Spacer(Modifier.width(nameWidth))
                // The time axis is the part the user can swipe; the rows follow its scroll state.
                Box(Modifier.weight(1f).horizontalScroll(timeScroll)) {
                    Box(Modifier.width(totalWidth).fillMaxHeight()) {
                        // A label every half hour across the 8 hours gives 16 labels, each at its
                        // own offset.
                        for (t in start until end step hour / 2) {
                            Text(hm(t), Modifier.offset(x = xOf(t)), color = AppColors.text2, fontSize = 12.sp)
                        }
                    }
                }
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each row gets the shared axis values and timeScroll, so it can follow the swiped
                // axis, and the first row can take firstFocus.
                items(channels.size) { index ->
                    EpgGridRowContent(index, channels, vm, start, end, nameWidth, timeScroll, totalWidth, onPick, hour, perMin, firstFocus, xOf)
                }
            }
        }
    }
    // A correct PIN loads the category in the grid only; a wrong PIN keeps the dialog open.
    pendingAdult?.let { cat ->
        PinDialog("Conteúdo adulto", "Digite o PIN (padrão 0000)", { pendingAdult = null }) { pin ->
            vm.checkPin(pin).also { if (it) { pendingAdult = null; gridCategoryId.value = cat.id } }
        }
    }
}

/** The full guide of one channel by day; with [recordedOnly], only the programmes that can be replayed. */
@Composable
private fun FullGuide(vm: AppViewModel, item: MediaItem, recordedOnly: Boolean, onClose: () -> Unit) {
    val epg by produceState(emptyList<EpgEntry>(), item.id) { loadFullEpg(this, vm, item) }
    val rows: List<Any> = remember(epg, recordedOnly) {
        // Day headers use Brazilian Portuguese day names, for example "segunda-feira, 02/06".
        val day = SimpleDateFormat("EEEE, dd/MM", Locale("pt", "BR"))
        buildList {
            var last = ""
            // rows mixes day header strings with entries. A header is added each time an entry's
            // day differs from the previous entry's day.
            for (e in epg.filter { !recordedOnly || it.canReplay }) {
                val d = day.format(Date(e.start))
                if (d != last) { add(d); last = d }
                add(e)
            }
        }
    }
    // The start row is the first programme not yet ended. When none qualifies it is the last row,
    // and -1 when there are no rows.
    val startIndex = rows.indexOfFirst { it is EpgEntry && it.end > System.currentTimeMillis() }.let { if (it < 0) rows.lastIndex else it }
    val firstFocus = remember { FocusRequester() }
    val state = rememberLazyListState()
    LaunchedEffect(rows) {
        // Scrolling to one row before the start keeps the row above it, often its day header, in
        // view; focus then follows after a short delay.
        if (rows.isNotEmpty()) { state.scrollToItem(maxOf(startIndex - 1, 0)); delay(100); runCatching { firstFocus.requestFocus() } }
    }
    Dialog(onClose, DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            Modifier.fillMaxHeight().width(560.dp).background(AppColors.bg).pointerInput(Unit, FullGuideConsumeHandler).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(item.name, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(if (recordedOnly) "Gravações" else "Guia completo", color = AppColors.text2, fontSize = 13.sp)
            LazyColumn(state = state, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (rows.isEmpty()) item { Text("Sem informações de programação para este canal.", color = AppColors.text2, fontSize = 14.sp) }
                // Each row receives the start index and firstFocus, along with the full rows list.
                items(rows.size) { index -> FullGuideRowContent(index, rows, onClose, vm, item, startIndex, firstFocus) }
            }
        }
    }
}

/** The menu of a channel or category: its options, then "Cancelar". */
@Composable
internal fun ActionMenu(title: String, options: List<Pair<String, () -> Unit>>, onDismiss: () -> Unit, note: String? = null) {
    val armed = remember { mutableStateOf(false) }
    val first = remember { FocusRequester() }
    // Focus goes to the first option after a short delay, once the dialog has been composed.
    // runCatching covers a requester that is not attached yet.
    LaunchedEffect(Unit) { delay(150); runCatching { first.requestFocus() } }
    Dialog(onDismiss) {
        Column(
            Modifier.width(360.dp).background(Color(0xFF111A2B), RoundedCornerShape(18.dp)).padding(22.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            ActionMenuContent(armed, note, options, onDismiss, first).invoke()
        }
    }
}

/**
 * A new formatter is built on each call. It formats in the default locale and time zone, in
 * 24-hour time.
 */
private fun hm(ms: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(ms))
