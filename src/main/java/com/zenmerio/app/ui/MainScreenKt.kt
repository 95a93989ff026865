/*
 * Builds the app's root screen and chooses among three layouts: a side rail on wide screens when
 * vm.sideMenu is set, a top tab bar on other wide screens, and a header with a bottom bar on
 * phones. Content in the middle shows the top route of vm.routes, or the selected tab when the
 * stack is empty, and keeps each screen's saveable state under its own key. On top of the layout
 * it draws the player, the TV screen saver and the reminder dialog, in that order, so later ones
 * cover earlier ones. Back presses, key presses and the idle timer are handled on the root Box,
 * and they all read the same view-model state.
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
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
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

@Composable
fun MainScreen(vm: AppViewModel) {
    val ui = LocalUi.current
    // Null when the stack is empty; the menus and bars below are shown only in that case.
    val top = vm.routes.lastOrNull()
    val playing = vm.nowPlaying
    // The enabled conditions of the two back handlers never overlap: this one needs a route or a
    // tab other than Home, and the other needs an empty stack on Home. Both are disabled while
    // something is playing.
    BackHandler(playing == null && (top != null || vm.tab != Tab.HOME)) {
        if (top != null) vm.pop() else vm.select(Tab.HOME)
    }
    // Double-back to exit: the first back on Home arms, a second one within 2.5s exits.
    var armed by remember { mutableStateOf(false) }
    val ctx = LocalContext.current
    // Once armed, this handler disables itself, so a second back press within the window is not
    // consumed here.
    BackHandler(playing == null && top == null && vm.tab == Tab.HOME && !armed) {
        armed = true
        SafeToast.show(ctx, "Aperte Voltar de novo para sair", Toast.LENGTH_SHORT)
    }
    // Keyed on armed, so the effect restarts on every change; when it runs with armed true, it
    // waits 2500 ms and disarms.
    LaunchedEffect(armed) {
        if (armed) {
            delay(2500)
            armed = false
        }
    }
    // TV screen saver: bouncing logo after 10 min idle, only when no player is
    // up and no video is playing on screen.
    var saver by remember { mutableStateOf(false) }
    val videoOnScreen = Playback.activePlayers > 0
    // Every new input, playback change or change in the on-screen player count restarts this
    // effect. The restart clears the saver and starts the wait again, so it only finishes after 10
    // uninterrupted minutes.
    LaunchedEffect(vm.lastInput, playing, videoOnScreen) {
        saver = false
        // On phones, while something is playing, or while any player is on screen, the effect
        // stops here and the saver stays off.
        if (playing != null || videoOnScreen || !ui.isTv) return@LaunchedEffect
        // 10 × 60 × 1000 = 600000 ms.
        delay(10 * 60 * 1000L)
        saver = true
    }
    Box(
        Modifier
            .fillMaxSize()
            .background(AppColors.bg)
            // Any key counts as input; while the saver is up a key only dismisses it.
            .onPreviewKeyEvent { e ->
                vm.touchInput()
                // Any event, down or up, is consumed while the saver is up, so the key that wakes
                // it never reaches the focused content.
                if (saver) {
                    saver = false
                    true
                } else {
                    val code = e.nativeKeyEvent.keyCode
                    // Only the down event of the search or voice key is caught, and only when
                    // nothing is playing; otherwise false passes the event on to the children.
                    if (playing == null && e.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                        (code == KeyEvent.KEYCODE_SEARCH || code == KeyEvent.KEYCODE_VOICE_ASSIST)
                    ) {
                        vm.voiceSearch()
                        true
                    } else false
                }
            }
    ) {
        if (ui.wide && vm.sideMenu) {
            Row(Modifier.fillMaxSize()) {
                // The rail sits beside the content only on tab screens; a pushed route takes the
                // full width.
                if (top == null) SideMenu(vm)
                Box(Modifier.weight(1f).fillMaxHeight()) { Content(vm, top) }
            }
        } else if (ui.wide) {
            Column(Modifier.fillMaxSize()) {
                if (top == null) TopBar(vm)
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    Content(vm, top)
                    // Soft fade from the background under the top bar.
                    if (top == null && setOf(Tab.HOME, Tab.MOVIES, Tab.SERIES).contains(vm.tab)) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(24.dp)
                                .align(Alignment.TopCenter)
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
                if (top == null) PhoneHeader(vm)
                Box(Modifier.weight(1f).fillMaxWidth()) { Content(vm, top) }
                // The bottom bar lists only six tabs; the header above gives the way to Favorites
                // and Account.
                if (top == null) PhoneBottomBar(vm)
            }
        }
        if (playing != null) {
            // A new playing.key starts a fresh PlayerScreen composition and drops all state
            // remembered by the previous one.
            key(playing.key) { PlayerScreen(vm, playing) }
        }
        // Waking by tap also counts as input, so the idle timer restarts.
        if (saver) ScreenSaver { saver = false; vm.touchInput() }
        val reminder = vm.dueReminder
        if (reminder != null) {
            AlertDialog(
                onDismissRequest = { vm.dueReminder = null },
                confirmButton = {
                    TextButton(onClick = { vm.dueReminder = null; vm.watchReminder(reminder) }) { Text("Assistir") }
                },
                dismissButton = {
                    TextButton(onClick = { vm.dueReminder = null }) { Text("Fechar") }
                },
                title = { Text("🔔 Começou: " + reminder.title) },
                text = { Text("No canal " + reminder.channelName) },
            )
        }
    }
}

// ---- Side menu -------------------------------------------------------------

@Composable
private fun SideMenu(vm: AppViewModel) {
    // Tracks whether focus is anywhere inside the rail; the rail widens from 84 dp to 232 dp and
    // shows labels only while open.
    var open by remember { mutableStateOf(false) }
    val width by animateDpAsState(if (open) 232.dp else 84.dp, label = "menu")
    // Attached only to the active tab's item (see the modifier below), so it always points at the
    // selected tab.
    val current = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    Column(
        Modifier
            .width(width)
            .fillMaxHeight()
            .background(if (open) Color(0xFF0B1220) else Color.Black.copy(alpha = 0.35f))
            .onFocusChanged { open = it.hasFocus }
            // Entering the rail lands on the selected tab.
            .focusProperties { onEnter = { runCatching { current.requestFocus() } } }
            .focusGroup()
            .statusBarsPadding()
            .padding(horizontal = 14.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Box(Modifier.height(44.dp).padding(start = 6.dp), contentAlignment = Alignment.CenterStart) {
            if (open) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppMark(36)
                    Logo(20)
                }
            } else AppMark(40)
        }
        Spacer(Modifier.height(18.dp))
        for (tab in Tab.entries) {
            val active = vm.tab == tab
            Focusable(
                onClick = {
                    vm.select(tab)
                    scope.launch {
                        // Waits 100 ms before moving focus right out of the rail, which gives the
                        // newly selected tab's content a chance to compose first.
                        delay(100)
                        focusManager.moveFocus(FocusDirection.Right)
                    }
                },
                modifier = Modifier.fillMaxWidth().then(if (active) Modifier.focusRequester(current) else Modifier),
                shape = RoundedCornerShape(12.dp),
                scale = 1f,
            ) { focused ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(
                            if (focused) Color.White
                            else if (active) AppColors.accent.copy(alpha = 0.35f)
                            else Color.Transparent
                        )
                        .padding(horizontal = 14.dp, vertical = 11.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(tab.icon, tab.title, Modifier.size(24.dp),
                        tint = if (focused) Color.Black else if (active) Color.White else AppColors.text2)
                    if (open) {
                        Text(tab.title, color = if (focused) Color.Black else Color.White,
                            fontSize = 16.sp,
                            fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                            maxLines = 1)
                    }
                }
            }
        }
        Spacer(Modifier.weight(1f))
        // Clock at the bottom of the rail, refreshed every 20 s.
        var now by remember { mutableStateOf("") }
        LaunchedEffect(Unit) {
            val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
            while (true) {
                now = fmt.format(Date())
                delay(20_000)
            }
        }
        Text(now, Modifier.padding(start = 6.dp), color = Color.White, fontSize = 18.sp,
            fontWeight = FontWeight.Bold)
    }
}

/**
 * Draws the square app mark with a gradient fill and a corner radius of 28% of its side, e.g. 11.2
 * dp for size 40. Inside the Canvas, this.size is the pixel Size of the draw scope, not the Int
 * parameter, so every shape scales with the mark: a bar with a dot at each end on the left and a
 * white play triangle spanning 43% to 78% of the width.
 */
@Composable
fun AppMark(size: Int) {
    Canvas(
        Modifier
            .size(size.dp)
            .clip(RoundedCornerShape((size * 0.28f).dp))
            .background(Brush.linearGradient(listOf(AppColors.accent, AppColors.accent2)))
    ) {
        val w = this.size.width
        val h = this.size.height
        val ink = Color.White.copy(alpha = 0.75f)
        drawLine(ink, Offset(w * 0.3f, h * 0.3f), Offset(w * 0.3f, h * 0.7f), strokeWidth = w * 0.06f)
        drawCircle(ink, radius = w * 0.085f, center = Offset(w * 0.3f, h * 0.29f))
        drawCircle(ink, radius = w * 0.085f, center = Offset(w * 0.3f, h * 0.71f))
        // Play triangle.
        val play = Path().apply {
            moveTo(w * 0.43f, h * 0.24f)
            lineTo(w * 0.78f, h * 0.5f)
            lineTo(w * 0.43f, h * 0.76f)
            close()
        }
        drawPath(play, Color.White)
    }
}

/**
 * Draws the two words at the same size in sp; the second is painted with AccentBrush instead of a
 * flat colour.
 */
@Composable
fun Logo(size: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Elite", color = Color.White, fontSize = size.sp, fontWeight = FontWeight.Black)
        Text(" P2P", style = TextStyle(brush = AccentBrush, fontSize = size.sp, fontWeight = FontWeight.Black))
    }
}

/** Full-screen saver: the logo and clock drift around on black; a tap wakes it. */
@Composable
private fun ScreenSaver(onWake: () -> Unit) {
    var pos by remember { mutableStateOf(DpOffset(80.dp, 80.dp)) }
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(Unit) { detectTapGestures { onWake() } }
    ) {
        // Leaves room for the 260 × 90 dp logo block so it stays inside the screen. For example, a
        // 960 × 540 dp screen gives maxX 700 dp and maxY 450 dp; on smaller screens the value is
        // clamped to 0.
        val maxX = (maxWidth - 260.dp).coerceAtLeast(0.dp)
        val maxY = (maxHeight - 90.dp).coerceAtLeast(0.dp)
        // Keyed on Unit, so the loop uses the limits from its first run. A new random target every
        // 6 s with a 3 s glide means the logo moves for 3 s and then rests for 3 s.
        LaunchedEffect(Unit) {
            while (true) {
                delay(6000)
                pos = DpOffset((Random.nextFloat() * maxX.value).dp, (Random.nextFloat() * maxY.value).dp)
            }
        }
        val x by animateDpAsState(pos.x, tween(3000), label = "x")
        val y by animateDpAsState(pos.y, tween(3000), label = "y")
        Box(Modifier.offset(x, y)) {
            Column {
                Logo(30)
                // The time is formatted again only when this block recomposes, which happens as
                // the offset animates.
                Text(SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()),
                    color = Color.White.copy(alpha = 0.6f), fontSize = 22.sp)
            }
        }
    }
}

@Composable
private fun PhoneHeader(vm: AppViewModel) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color.Black, AppColors.bg)))
            .statusBarsPadding()
            .height(52.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Logo(22)
        Spacer(Modifier.weight(1f))
        HeaderIcon(Tab.FAVORITES.icon, vm.tab == Tab.FAVORITES) { vm.select(Tab.FAVORITES) }
        Spacer(Modifier.width(6.dp))
        HeaderIcon(Tab.ACCOUNT.icon, vm.tab == Tab.ACCOUNT) { vm.select(Tab.ACCOUNT) }
    }
}

@Composable
private fun HeaderIcon(icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    // The header shortcuts mark their tab with a tinted circle instead of a label.
    Focusable(onClick = onClick, shape = CircleShape) {
        Box(
            Modifier
                .size(38.dp)
                .background(if (selected) AppColors.accent.copy(alpha = 0.45f) else Color.Transparent),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, Modifier.size(22.dp), tint = Color.White)
        }
    }
}

@Composable
private fun PhoneBottomBar(vm: AppViewModel) {
    // Favorites and Account are left out here because PhoneHeader already offers them.
    val tabs = listOf(Tab.HOME, Tab.LIVE, Tab.SPORTS, Tab.MOVIES, Tab.SERIES, Tab.SEARCH)
    NavigationBar(containerColor = Color(0xFF0B1220)) {
        for (tab in tabs) {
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
private fun TopBar(vm: AppViewModel) {
    val ui = LocalUi.current
    Row(
        Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = ui.hPad, vertical = if (ui.isTv) 14.dp else 10.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Logo(24)
        Spacer(Modifier.width(18.dp))
        // Every tab gets a pill; only Search and Account add an icon before the label.
        for (tab in Tab.entries) {
            val selected = vm.tab == tab
            Focusable(onClick = { vm.select(tab) }, shape = RoundedCornerShape(20.dp), scale = 1.08f) { focused ->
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
                    if (tab == Tab.SEARCH || tab == Tab.ACCOUNT) {
                        Icon(tab.icon, null, Modifier.size(16.dp),
                            tint = if (focused) Color.Black else Color.White)
                    }
                    Text(tab.title,
                        color = if (focused) Color.Black else if (selected) Color.White else AppColors.text2,
                        fontSize = 14.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                        maxLines = 1)
                }
            }
        }
    }
}

/**
 * The when is exhaustive with no else branch, so adding a Tab entry fails to compile until it gets
 * an icon here.
 */
val Tab.icon: ImageVector
    get() = when (this) {
        Tab.HOME -> Icons.Filled.Home
        Tab.LIVE -> Icons.Filled.LiveTv
        Tab.MOVIES -> Icons.Filled.Movie
        Tab.SERIES -> Icons.Filled.VideoLibrary
        Tab.FAVORITES -> Icons.Filled.Favorite
        Tab.SPORTS -> Icons.Filled.SportsSoccer
        Tab.SEARCH -> Icons.Filled.Search
        Tab.ACCOUNT -> Icons.Filled.Person
    }

// ---- Routing (stack) -------------------------------------------------------

@Composable
private fun Content(vm: AppViewModel, top: Route?) {
    // Holds saved state per screen key, so a screen returns to its saved state when its key is
    // shown again.
    val holder = rememberSaveableStateHolder()
    // Screen keys seen so far; their saved state is dropped once they leave the stack.
    val known = remember { mutableSetOf<String>() }
    // tabTaps and reloadToken are part of the key, so tapping a tab again or reloading gives a new
    // key and therefore fresh state.
    val tabKey = "t-${vm.tab}-${vm.tabTaps}-${vm.reloadToken}"
    val routeKeys = vm.routes.mapIndexed { i: Int, r: Route -> routeKey(i, r) }
    val screenKey = routeKeys.lastOrNull() ?: tabKey
    known.add(screenKey)
    // Runs each time the shown key changes and drops saved state for every key that is neither on
    // the stack nor the current tab key. For example, after popping "d0-7" back to Home, the
    // Detail state is removed. Switching tabs also drops the previous tab's state, because only
    // the current tab key counts as live.
    LaunchedEffect(screenKey) {
        val live = routeKeys.toSet() + tabKey
        known.filter { it !in live }.forEach {
            holder.removeState(it)
            known.remove(it)
        }
    }
    // A new reloadToken disposes the whole subtree and rebuilds it, on top of the key change
    // above.
    key(vm.reloadToken) {
        holder.SaveableStateProvider(screenKey) {
            when (top) {
                is Route.Detail -> ContentDetailScreen(vm, top.item)
                is Route.Category -> CategoryGridScreen(vm, top.kind, top.category)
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
 * The stack index is part of the key, so the same item pushed at two depths keeps separate state.
 * For example, a Detail at index 1 for item id 42 gives "d1-42".
 */
private fun routeKey(i: Int, route: Route): String = when (route) {
    is Route.Detail -> "d${i}-${route.item.id}"
    is Route.Category -> "c${i}-${route.kind}-${route.category.id}"
}
