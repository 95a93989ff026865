/*
 * Builds the app's root screen. It picks one of three layouts (side menu, top bar, or phone header
 * with bottom bar) from LocalUi's wide flag and the view model's sideMenu setting, then layers the
 * player, a TV screen saver and a reminder dialog over that layout in drawing order. AppViewModel
 * drives everything: the top of its route stack decides whether a pushed screen or the tab root
 * shows, and Content gives each one its own saved state. Back is handled in two layers: first pop
 * a route or return to Home, then a two-press exit confirmation that expires after 2.5 s. Every
 * key passes through a preview handler that records input, wakes the screen saver and routes the
 * search and voice keys.
 */
package com.zenmerio.app.ui

import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Route
import com.zenmerio.app.SafeToast
import com.zenmerio.app.Tab
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.p2p.Playback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Raiz do app: barra/navegação principal conforme [UiSpec] + pilha de navegação por cima
 * (detalhe/categoria) + player por cima de tudo.
 */
@Composable
fun MainScreen(vm: AppViewModel) {
    // ui supplies the isTv and wide flags that choose the layout and gate the screen saver.
    val ui = LocalUi.current
    // route is the top of the stack; null means the current tab's root screen is showing and the
    // navigation chrome is visible.
    val route = vm.routes.lastOrNull()
    // While anything is playing, both back handlers below are disabled, so Back is not consumed at
    // this level.
    val playing = vm.nowPlaying

    // Voltar no app: fora do início, volta uma rota ou para a aba Início.
    BackHandler(enabled = playing == null && (route != null || vm.tab != Tab.HOME)) {
        // Pops one route if the stack is not empty; otherwise it switches to Home, which enables
        // the exit handler below for the next press.
        if (route != null) vm.pop() else vm.select(Tab.HOME)
    }

    // No início, o 1º Voltar só arma a saída; o 2º fica com o sistema.
    var exitArmed by remember { mutableStateOf(false) }
    val ctx = LocalContext.current
    // This handler is enabled only on the Home root with nothing playing and exit not yet armed.
    // For example, a press at 0 s arms it and disables it, so a second press within 2.5 s is not
    // caught here; after 2.5 s the effect below re-enables it.
    BackHandler(enabled = playing == null && route == null && vm.tab == Tab.HOME && !exitArmed) {
        exitArmed = true
        SafeToast.show(ctx, "Aperte Voltar de novo para sair", Toast.LENGTH_SHORT)
    }

    // expira a confirmação de saída depois de alguns segundos.
    LaunchedEffect(exitArmed) {
        // The effect restarts on every change of exitArmed; when it is reset to false the
        // relaunched effect does nothing, and re-arming starts a fresh 2500 ms wait.
        if (exitArmed) {
            delay(2500)
            exitArmed = false
        }
    }

    // While saver is true the ScreenSaver overlay is drawn, and the next key press only wakes it.
    var saver by remember { mutableStateOf(false) }
    // A positive activePlayers count keeps the saver from arming even when nowPlaying is null.
    val videoOnScreen = Playback.activePlayers > 0

    // Proteção de tela (só na TV, só fora do player): ativa após 10 minutos sem interagir;
    // qualquer tecla acorda (consome o evento). Durante um vídeo, nunca.
    LaunchedEffect(vm.lastInput, playing, videoOnScreen) {
        // Any change of lastInput, playing or videoOnScreen cancels the pending delay and runs
        // this again, so the saver is hidden and the idle count starts over.
        saver = false
        if (playing != null || videoOnScreen || !ui.isTv) return@LaunchedEffect
        // 600_000 ms is 10 minutes without a change to any of the effect's keys.
        delay(600_000L)
        saver = true
    }

    Box(
        Modifier.fillMaxSize()
            .background(AppColors.bg)
            .onPreviewKeyEvent { e ->
                vm.touchInput()
                // Returning true consumes the waking key, so it does not also act on the content
                // underneath.
                if (saver) {
                    saver = false
                    true
                } else {
                    // Voice search fires only on ACTION_DOWN with nothing playing; the matching
                    // key-up and every other key fall through with false.
                    val keyCode = e.nativeKeyEvent.keyCode
                    // tecla de busca/assistente de voz abre a busca por voz
                    if (playing == null && e.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_VOICE_ASSIST)
                    ) {
                        vm.voiceSearch()
                        true
                    } else {
                        false
                    }
                }
            }
    ) {
        // Wide with sideMenu puts the menu to the left of the content, wide without it puts TopBar
        // above, and narrow screens get a header and bottom bar; all of these hide while a route
        // is pushed.
        if (ui.wide && vm.sideMenu) {
            Row(Modifier.fillMaxSize()) {
                if (route == null) SideMenu(vm)                   // some quando dentro de detalhe/categoria
                Box(Modifier.weight(1f).fillMaxHeight()) { Content(vm, route) }
            }
        } else if (ui.wide) {
            Column(Modifier.fillMaxSize()) {
                if (route == null) TopBar(vm)
                // The content fills whatever height the top bar leaves, and the gradient below
                // overlays its upper 24 dp.
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    Content(vm, route)
                    // esmaece o topo do conteúdo rolado por baixo da barra
                    if (route == null && setOf(Tab.HOME, Tab.MOVIES, Tab.SERIES).contains(vm.tab)) {
                        // The band is solid background for its first 12 dp, then fades to
                        // transparent over the next 12 dp, only on the Home, Movies and Series
                        // roots.
                        Box(
                            Modifier.fillMaxWidth().height(24.dp).align(Alignment.TopCenter)
                                .background(
                                    Brush.verticalGradient(
                                        0f to AppColors.bg,
                                        0.5f to AppColors.bg,
                                        1f to Color.Transparent,
                                    )
                                )
                        )
                    }
                }
            }
        } else {
            Column(Modifier.fillMaxSize()) {
                if (route == null) PhoneHeader(vm)
                Box(Modifier.weight(1f).fillMaxWidth()) { Content(vm, route) }
                if (route == null) PhoneBottomBar(vm)
            }
        }

        if (playing != null) {
            // key(playing.key) throws away and recreates PlayerScreen when the key changes, so a
            // new item never reuses the previous player's remembered state.
            key(playing.key) { PlayerScreen(vm, playing) }
        }

        // Drawn after the player, so it covers everything; waking also calls touchInput, which
        // restarts the idle timer through the effect above.
        if (saver) ScreenSaver(onWake = { saver = false; vm.touchInput() })

        // Lembrete que disparou: alerta por cima do conteúdo atual.
        vm.dueReminder?.let { r ->
            AlertDialog(
                onDismissRequest = { vm.dueReminder = null },
                confirmButton = {
                    TextButton(onClick = { vm.watchReminder(r) }) { Text("Assistir") }
                },
                dismissButton = {
                    TextButton(onClick = { vm.dueReminder = null }) { Text("Fechar") }
                },
                title = { Text("🔔 Começou: ${r.title}") },
                text = { Text("No canal ${r.channelName}") },
            )
        }
    }
}

/* ── Conteúdo (pilha + raiz da aba) ──────────────────────────────────────────── */

/**
 * Mostra a rota do topo da pilha ou, sem rota, a raiz da aba. Cada rota empilhada e a raiz
 * da aba guardam estado salvo próprio; o estado de chaves que saíram da pilha é descartado.
 */
@Composable
private fun Content(vm: AppViewModel, route: Route?) {
    // The holder stores saved state by string key, and known records every key handed to it so
    // stale ones can later be removed.
    val holder = rememberSaveableStateHolder()
    val known = remember { LinkedHashSet<String>() }
    // repetir tap de aba ou recarregar gera uma chave nova para a raiz.
    val tabKey = "t-${vm.tab}-${vm.tabTaps}-${vm.reloadToken}"
    // The stack index is part of each key, so the same item pushed at depth 0 and at depth 2 gets
    // separate saved state.
    val stackKeys = vm.routes.mapIndexed { index, item -> routeKey(index, item) }
    // The top route's key wins; with an empty stack the tab root's key, for example "t-HOME-3-0",
    // is active, and one more tap makes it "t-HOME-4-0" with empty state.
    val activeKey = stackKeys.lastOrNull() ?: tabKey
    // Adding on every composition is harmless because the set ignores duplicates.
    known.add(activeKey)
    // Cleanup runs only when the active key changes. Live keys are all stack keys plus the current
    // tabKey, so screens under the top and the current tab root keep their state. For example,
    // popping [d0-5, c1-MOVIE-9] to [d0-5] removes c1-MOVIE-9.
    LaunchedEffect(activeKey) {
        val live = stackKeys.toSet() + tabKey
        // filter builds a separate list first, so removing from known inside forEach never
        // modifies the set being iterated.
        known.filter { it !in live }.forEach { stale ->
            holder.removeState(stale)
            known.remove(stale)
        }
    }
    // A new reloadToken recreates the whole subtree; the holder lives outside this key and so
    // survives, but tabKey also changes and the tab root therefore starts empty.
    key(vm.reloadToken) {
        holder.SaveableStateProvider(activeKey) {
            when (route) {
                is Route.Detail -> ContentDetailScreen(vm, route.item)
                is Route.Category -> CategoryGridScreen(vm, route.kind, route.category)
                null -> when (vm.tab) {
                    Tab.HOME -> HomeScreen(vm)
                    Tab.LIVE -> LiveScreen(vm)
                    Tab.MOVIES -> BrowseScreen(vm, MediaKind.MOVIE)
                    Tab.SERIES -> BrowseScreen(vm, MediaKind.SERIES)
                    Tab.FAVORITES -> FavoritesScreen(vm)
                    Tab.SPORTS -> SportsScreen(vm)
                    Tab.SEARCH -> SearchScreen(vm)
                    Tab.ACCOUNT -> AccountScreen(vm)
                }
            }
        }
    }
}

/**
 * The key is a prefix, the stack index and identifying fields; a Category at index 1 with kind
 * SERIES and category id 7 gives "c1-SERIES-7".
 */
private fun routeKey(index: Int, item: Route): String = when (item) {
    is Route.Detail -> "d$index-${item.item.id}"
    is Route.Category -> "c$index-${item.kind}-${item.category.id}"
}

/* ── Menu retrátil (TV larga) — expande enquanto algum item tem foco ──────────── */
@Composable
private fun SideMenu(vm: AppViewModel) {
    // expanded follows focus: true while any descendant of the menu column holds focus.
    var expanded by remember { mutableStateOf(false) }
    // The width animates between a collapsed 84 dp and an expanded 232 dp.
    val menuWidth by animateDpAsState(if (expanded) 232.dp else 84.dp, label = "menu")
    // This requester is attached only to the item of the currently selected tab.
    val selectedRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()

    // hasFocus counts focused descendants, so moving between items keeps the menu open and leaving
    // it collapses it.
    Column(
        Modifier.width(menuWidth).fillMaxHeight()
            .background(if (expanded) Color(0xFF0B1220) else Color.Black.copy(alpha = 0.35f))
            .onFocusChanged { expanded = it.hasFocus }
            // ao entrar no menu, o foco vai para a aba selecionada
            .focusProperties { onEnter = { runCatching { selectedRequester.requestFocus() } } }
            .focusGroup()
            .statusBarsPadding()
            .padding(horizontal = 14.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Box(Modifier.height(44.dp).padding(start = 6.dp), contentAlignment = Alignment.CenterStart) {
            // Collapsed, only a slightly larger mark fits; the wordmark appears next to a smaller
            // mark once expanded.
            if (expanded) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppMark(36)
                    Logo(20)
                }
            } else {
                AppMark(40)
            }
        }
        Spacer(Modifier.height(18.dp))
        // Every Tab entry appears here, in declaration order.
        for (tab in Tab.entries) {
            val selected = vm.tab == tab
            Focusable(
                {
                    // After selecting, focus moves right into the content, which leaves the menu
                    // and collapses it.
                    vm.select(tab)
                    scope.launch { focusManager.moveFocus(FocusDirection.Right) }
                },
                Modifier.fillMaxWidth().then(if (selected) Modifier.focusRequester(selectedRequester) else Modifier),
                shape = RoundedCornerShape(12.dp),
                scale = 1.0f,
            ) { focused ->
                Row(
                    Modifier.fillMaxWidth()
                        .background(
                            if (focused) Color.White
                            else if (selected) AppColors.accent.copy(alpha = 0.35f)
                            else Color.Transparent
                        )
                        .padding(horizontal = 14.dp, vertical = 11.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        tab.icon, tab.title, Modifier.size(24.dp),
                        tint = if (focused) Color.Black else if (selected) Color.White else AppColors.text2,
                    )
                    // Labels show only when expanded. Collapsed, 84 dp minus 28 dp of column
                    // padding leaves 56 dp, and the item's own 28 dp of padding leaves room for
                    // just the 24 dp icon.
                    if (expanded) {
                        Text(
                            tab.title, color = if (focused) Color.Black else Color.White, fontSize = 16.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal, maxLines = 1,
                        )
                    }
                }
            }
        }
        Spacer(Modifier.weight(1f))
        // relógio no pé do menu, atualizado a cada 20 s.
        var clock by remember { mutableStateOf("") }
        // Keyed on Unit, the loop lives as long as the menu is composed and is cancelled when it
        // leaves, for example when a route is pushed. The text stays empty until the first pass,
        // and the shown minute can lag by up to 20 s.
        LaunchedEffect(Unit) {
            val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
            while (true) {
                clock = fmt.format(Date())
                delay(20_000L)
            }
        }
        Text(
            clock, Modifier.padding(start = 6.dp), color = Color.White, fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/* ── Barra superior (TV larga) ───────────────────────────────────────────────── */

@Composable
private fun TopBar(vm: AppViewModel) {
    val ui = LocalUi.current
    // Tabs here are pill-shaped Focusables in a single row after the logo, with horizontal padding
    // taken from ui.hPad.
    Row(
        Modifier.fillMaxWidth().statusBarsPadding()
            .padding(horizontal = ui.hPad, vertical = if (ui.isTv) 14.dp else 10.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Logo(24)
        Spacer(Modifier.width(18.dp))
        for (tab in Tab.entries) {
            val selected = vm.tab == tab
            Focusable({ vm.select(tab) }, shape = RoundedCornerShape(20.dp), scale = 1.08f) { focused ->
                Row(
                    Modifier
                        .background(
                            if (focused) Color.White
                            else if (selected) Color.White.copy(alpha = 0.12f)
                            else Color.Transparent
                        )
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // só Pesquisa e Conta levam ícone ao lado do título
                    if (tab == Tab.SEARCH || tab == Tab.ACCOUNT) {
                        // The icon has no content description because the title text follows it.
                        Icon(
                            tab.icon, null, Modifier.size(16.dp),
                            tint = if (focused) Color.Black else Color.White,
                        )
                    }
                    Text(
                        tab.title,
                        color = if (focused) Color.Black else if (selected) Color.White else AppColors.text2,
                        fontSize = 14.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal, maxLines = 1,
                    )
                }
            }
        }
    }
}

/* ── Cabeçalho (celular/tablet) ──────────────────────────────────────────────── */

@Composable
private fun PhoneHeader(vm: AppViewModel) {
    /* Celular/tablet: logo + atalhos para favoritos e conta. */
    Row(
        Modifier.fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color.Black, AppColors.bg)))
            .statusBarsPadding()
            .height(52.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Favorites and Account are missing from the bottom bar's list, so these header icons are
        // their only entry points on narrow screens.
        Logo(22)
        Spacer(Modifier.weight(1f))
        HeaderIcon(Tab.FAVORITES.icon, vm.tab == Tab.FAVORITES) { vm.select(Tab.FAVORITES) }
        Spacer(Modifier.width(6.dp))
        HeaderIcon(Tab.ACCOUNT.icon, vm.tab == Tab.ACCOUNT) { vm.select(Tab.ACCOUNT) }
    }
}

@Composable
private fun PhoneBottomBar(vm: AppViewModel) {
    // A fixed six-tab subset; Favorites and Account are reached through PhoneHeader.
    val tabs = listOf(Tab.HOME, Tab.LIVE, Tab.SPORTS, Tab.MOVIES, Tab.SERIES, Tab.SEARCH)
    NavigationBar(containerColor = Color(0xFF0B1220)) {
        tabs.forEach { tab ->
            NavigationBarItem(
                selected = vm.tab == tab,
                onClick = { vm.select(tab) },
                icon = { Icon(tab.icon, tab.title) },
                label = { Text(tab.title) },
            )
        }
    }
}

@Composable
private fun HeaderIcon(icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    // The focused flag is ignored; only selection changes the circle's background.
    Focusable(onClick, shape = CircleShape) { _ ->
        Box(
            Modifier.size(38.dp)
                .background(if (selected) AppColors.accent.copy(alpha = 0.45f) else Color.Transparent),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, Modifier.size(22.dp), tint = Color.White)
        }
    }
}

/** Marca do app: quadrado arredondado em gradiente com símbolo de rede e seta de play. */
@Composable
fun AppMark(sizeDp: Int) {
    // All drawing uses fractions of the canvas, so the mark scales with sizeDp; the corner radius
    // is 28 %, so size 40 gives 11.2 dp.
    Canvas(
        Modifier.size(sizeDp.dp)
            .clip(RoundedCornerShape((sizeDp * 0.28f).dp))
            .background(Brush.linearGradient(listOf(AppColors.accent, AppColors.accent2)))
    ) {
        val w = size.width
        val h = size.height
        val ink = Color.White.copy(alpha = 0.75f)
        // A vertical stroke with a circle at each end, drawn at 75 % white, stands on the left
        // third.
        drawLine(ink, Offset(w * 0.3f, h * 0.3f), Offset(w * 0.3f, h * 0.7f), strokeWidth = w * 0.06f)
        drawCircle(ink, radius = w * 0.085f, center = Offset(w * 0.3f, h * 0.29f))
        drawCircle(ink, radius = w * 0.085f, center = Offset(w * 0.3f, h * 0.71f))
        // The play triangle spans x from 43 % to 78 % of the width and points right at mid-height.
        val play = Path().apply {
            moveTo(0.43f * w, 0.24f * h)
            lineTo(0.78f * w, 0.5f * h)
            lineTo(0.43f * w, h * 0.76f)
            close()
        }
        drawPath(play, Color.White)
    }
}

@Composable
fun Logo(sizeSp: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // "Elite" is plain white, while " P2P" is painted with AccentBrush through the TextStyle
        // brush.
        Text("Elite", color = Color.White, fontSize = sizeSp.sp, fontWeight = FontWeight.ExtraBold)
        Text(
            " P2P",
            style = TextStyle(brush = AccentBrush, fontSize = sizeSp.sp, fontWeight = FontWeight.ExtraBold),
        )
    }
}

/** Ícone de cada aba. */
val Tab.icon: ImageVector
    get() = when (this) {
        Tab.HOME -> Icons.Filled.Home
        Tab.LIVE -> Icons.Filled.LiveTv
        Tab.MOVIES -> Icons.Filled.Movie
        Tab.SERIES -> Icons.Filled.VideoLibrary
        Tab.FAVORITES -> Icons.Filled.Favorite
        Tab.SPORTS -> Icons.Filled.SportsSoccer
        Tab.SEARCH -> Icons.Filled.Search
        Tab.ACCOUNT -> Icons.Filled.AccountCircle
    }

/* ── Proteção de tela (TV) ───────────────────────────────────────────────────── */

/** Fundo preto com logo e hora que desliza pela tela contra burn-in; um toque acorda. */
@Composable
private fun ScreenSaver(onWake: () -> Unit) {
    // The block starts at 80 dp by 80 dp before the first random move.
    var pos by remember { mutableStateOf(DpOffset(80.dp, 80.dp)) }
    BoxWithConstraints(
        Modifier.fillMaxSize()
            .background(Color.Black)
            .pointerInput(Unit) { detectTapGestures { onWake() } }
    ) {
        // área livre para o bloco logo+hora sem sair da tela
        val maxX = (maxWidth - 260.dp).coerceAtLeast(0.dp)
        // Subtracting the block's reserved 260 by 90 dp keeps it fully on screen; for a 960 by 540
        // dp area, x ranges over 0–700 and y over 0–450, and tiny screens clamp to 0.
        val maxY = (maxHeight - 90.dp).coerceAtLeast(0.dp)
        // The loop restarts when the available area changes and picks a new random target every 3
        // s.
        LaunchedEffect(maxX, maxY) {
            while (true) {
                pos = DpOffset(maxX * Random.nextFloat(), maxY * Random.nextFloat())
                delay(3_000L)
            }
        }
        // A 3000 ms tween matches the 3 s interval, so the block is always gliding toward its next
        // target.
        val x by animateDpAsState(pos.x, tween(3000), label = "x")
        val y by animateDpAsState(pos.y, tween(3000), label = "y")
        Box(Modifier.offset(x, y)) {
            Column {
                Logo(30)
                // The time is re-read on every recomposition; the continuously animating offsets
                // keep recomposing this block, so the shown minute stays current.
                val hhmm = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
                Text(hhmm, color = Color.White.copy(alpha = 0.6f), fontSize = 22.sp)
            }
        }
    }
}
