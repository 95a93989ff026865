package com.zenmerio.app.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.p2p.TvBusEngine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

@Composable
fun PlayerScreen(
    vm: AppViewModel,
    request: PlayRequest,
) {
    val spec = LocalUi.current
    val context = LocalContext.current

    var error by remember { mutableStateOf<String?>(null) }
    var attempt by remember { mutableIntStateOf(0) }
    var retries by remember { mutableIntStateOf(0) }
    var reconnecting by remember { mutableStateOf(false) }
    // After a drop, wait 3s and remount the player.
    LaunchedEffect(reconnecting) {
        // Setting reconnecting back to false also relaunches this effect, which then does nothing.
        // While it stays true, further drops cannot restart the wait.
        if (reconnecting) {
            delay(3000L)
            attempt += 1
            reconnecting = false
        }
    }

    var player by remember { mutableStateOf<ExoPlayer?>(null) }
    var paused by remember { mutableStateOf(false) }
    var sideList by remember { mutableStateOf(false) }
    var miniGuide by remember { mutableStateOf(false) }
    // Series chain: next-episode countdown.
    var countdown by remember { mutableStateOf<Int?>(null) }

    val cur = request.queue.firstOrNull()
    // Each tick writes a new countdown, which relaunches this effect, so the value drives the
    // timer. Starting at 10 it ticks 10…1 once a second, and at 0 it calls playNext after about 10
    // s. Setting it to null stops the chain without playing.
    LaunchedEffect(countdown) {
        val current = countdown ?: return@LaunchedEffect
        if (current <= 0) {
            countdown = null
            vm.playNext()
            return@LaunchedEffect
        }
        delay(1000L)
        countdown = current - 1
    }

    BackHandler { vm.closePlayer() }

    // Keeps the screen awake for the whole player screen, and on phones forces landscape. Both are
    // undone on dispose; orientation goes back to unspecified, not to whatever it was before.
    DisposableEffect(Unit) {
        val activity = context as? Activity
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!spec.isTv) activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        onDispose {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            if (!spec.isTv) activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    // The box itself never takes focus but groups its children so D-pad moves stay inside the
    // player.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusProperties { canFocus = false }
            .focusGroup(),
    ) {
        val isLive = request.liveItem != null
        if (error == null) {
            // Changing attempt throws away the whole player subtree and builds a new one, so both
            // the 3 s reconnect and the error-screen retry start from a fresh player instead of
            // reusing the failed one.
            key(attempt) {
                val urls = request.urls
                val subs = request.subtitles
                val startMs = request.startMs
                // Progress is saved only for non-live items, since onProgress stays null for live
                // channels.
                val item = request.item?.takeIf { !isLive }
                val onProgress: ((Long, Long) -> Unit)? = item?.let { movie ->
                    { pos: Long, dur: Long -> vm.saveProgress(movie, request, pos, dur) }
                }
                val liveItem = request.liveItem
                VideoPlayer(
                    urls,
                    !isLive,
                    Modifier.fillMaxSize(),
                    { message ->
                        if (request.liveItem != null && retries < 5) {
                            retries += 1
                            reconnecting = true
                        } else {
                            error = message
                        }
                    },
                    {
                        // cur is the head of the queue, so a 10 s next-episode countdown only
                        // starts when something is queued; otherwise playNext runs at once.
                        if (cur != null) countdown = 10 else vm.playNext()
                    },
                    subs,
                    startMs,
                    onProgress,
                    vm.volumeBoost,
                    { player = it },
                    liveItem?.let { channel -> { vm.markLiveOk(channel) } },
                    { vm.saveAudioTrack(request, it) },
                    { a, b, c -> vm.onPlaybackStats(request, a, b, c) },
                    { vm.autoQualityMsg = it },
                )
            }
        }

        if (reconnecting) {
            Text(
                "Sinal caiu — reconectando… ($retries/5)",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(20.dp)
                    .background(Color.Black.copy(alpha = 0.75f), RoundedCornerShape(10.dp))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 15.sp,
            )
        }
        if (paused) {
            Text(
                "⏸ Pausado",
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 22.dp, vertical = 10.dp),
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        vm.sleepAt?.let { end ->
            val min = ((end - System.currentTimeMillis()) / 60000L) + 1L
            Text(
                "⏾ desliga em $min min",
                modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp,
            )
        }

        val live = request.liveItem
        // The message is copied from the view model before the effect below clears it there, so it
        // is shown once for this channel and not carried over to the next one. The local copy is
        // hidden after 7 s.
        var autoMsg by remember(request.key) { mutableStateOf(vm.autoQualityMsg) }
        LaunchedEffect(request.key) {
            vm.autoQualityMsg = null
            if (autoMsg != null) {
                delay(7000L)
                autoMsg = null
            }
        }
        // Keeps paused in step with the player's playWhenReady. It is re-registered whenever a
        // remount hands over a new player instance, and the old listener is removed.
        DisposableEffect(player, request.key) {
            val exo = player
            val listener = object : Player.Listener {
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    paused = !playWhenReady
                }
            }
            exo?.addListener(listener)
            onDispose { exo?.removeListener(listener) }
        }
        autoMsg?.let {
            Text(
                it,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(20.dp)
                    .background(Color(0xFFB45309).copy(alpha = 0.92f), RoundedCornerShape(10.dp))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 14.sp,
            )
        }
        val stats by TvBusEngine.stats.collectAsState()
        // Only refetch when the channel actually changes.
        val variants = remember(request.key) { live?.let { vm.liveVariants(it) } ?: emptyList() }
        // Now/next: the channel's full EPG filtered to upcoming, first two.
        val nowNext = produceState(initialValue = emptyList<EpgEntry>(), request.key) {
            val now = System.currentTimeMillis()
            // Entries that already ended are dropped, so index 0 is the programme on air now and
            // index 1 the next one.
            value = if (live == null) emptyList() else vm.fullEpg(live).filter { it.end > now }.take(2)
        }

        if (live != null && error == null) {
            // Auto-hiding overlay; panel mode keeps it up longer while navigating it.
            var overlay by remember(request.key) { mutableStateOf(true) }
            var overlayPing by remember(request.key) { mutableIntStateOf(0) }
            // Numeric channel tune: digits accumulate, commit after 1.5s of silence.
            var numberBuf by remember { mutableStateOf("") }
            LaunchedEffect(numberBuf) {
                if (numberBuf.isEmpty()) return@LaunchedEffect
                delay(1500L)
                vm.playNumber(numberBuf.toInt())
                numberBuf = ""
            }
            val rootFocus = remember { FocusRequester() }
            val variantFocus = remember { FocusRequester() }
            val backFocus = remember { FocusRequester() }
            val ctrlFocus = remember { FocusRequester() }
            var panelActive by remember(request.key) { mutableStateOf(false) }
            val backCh = vm.previousLive
            // Panel focus lands on the selected quality chip when there is more than one variant,
            // otherwise on the previous-channel chip, otherwise on the pause chip.
            val upTarget = when {
                variants.size > 1 -> variantFocus
                backCh != null -> backFocus
                else -> null
            }
            // Registered after the screen-level BackHandler, so while the panel is active Back
            // closes the panel and overlay instead of leaving the player.
            BackHandler(enabled = panelActive) {
                panelActive = false
                overlay = false
            }
            // The 150 ms wait lets newly composed chips attach their requesters before focus is
            // requested. runCatching absorbs the failure when a requester is not attached, for
            // example when no variant chip is selected. Focus is left alone while the side list or
            // mini guide owns it.
            LaunchedEffect(overlay, sideList, panelActive, miniGuide) {
                delay(150L)
                if (!sideList && !miniGuide) {
                    runCatching {
                        if (overlay && panelActive) (upTarget ?: ctrlFocus).requestFocus() else rootFocus.requestFocus()
                    }
                }
            }
            // overlayPing is part of the key, so every key press in panel mode restarts the hide
            // timer. The panel stays 10 s after the last press, the plain overlay 6 s. Hiding also
            // leaves panel mode.
            LaunchedEffect(overlay, overlayPing, panelActive) {
                if (overlay) {
                    delay(if (panelActive) 10000L else 6000L)
                    overlay = false
                    panelActive = false
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .focusRequester(rootFocus)
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        val code = event.nativeKeyEvent.keyCode
                        // Digits are checked first, so number entry works even while the panel is
                        // navigating.
                        if (code in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
                            numberBuf += (code - KeyEvent.KEYCODE_0).toString()
                            return@onKeyEvent true
                        }
                        // Returning false hands the D-pad to focus navigation between panel chips
                        // instead of zapping channels.
                        if (overlay && panelActive) {
                            // Let focus navigation move between the panel chips.
                            overlayPing += 1
                            return@onKeyEvent false
                        }
                        when (code) {
                            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                                overlay = true
                                panelActive = true
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                                val list = vm.zapList
                                // Channels are compared only up to '@', so another variant of the
                                // same channel still counts as the current position.
                                val idx = list.indexOfFirst {
                                    it.streamId.substringBefore('@') == live.streamId.substringBefore('@')
                                }
                                if (list.isNotEmpty() && idx >= 0) {
                                    val step = if (code == KeyEvent.KEYCODE_DPAD_UP) -1 else 1
                                    // The list wraps at both ends: with 5 channels, UP from index
                                    // 0 gives (0 - 1 + 5) % 5 = 4. If the channel is not in the
                                    // list, nothing is tuned but the overlay still appears.
                                    vm.playMediaItem(list[(idx + step + list.size) % list.size])
                                }
                                overlay = true
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                sideList = true
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                miniGuide = true
                                true
                            }
                            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                                // This toggles from the local flag. The player listener then
                                // confirms the same value.
                                player?.let { if (paused) it.play() else it.pause() }
                                paused = !paused
                                true
                            }
                            else -> false
                        }
                    }
                    .focusable(),
            ) {
                if (numberBuf.isNotEmpty()) {
                    Text(
                        numberBuf,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(28.dp)
                            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(10.dp))
                            .padding(horizontal = 16.dp),
                        color = Color.White,
                        fontSize = 48.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
                if (overlay) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.9f))))
                            .padding(horizontal = 36.dp, vertical = 26.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                request.title,
                                color = Color.White,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            request.subtitle?.let { sub -> Text(sub, color = AppColors.text2, fontSize = 14.sp) }
                        }
                        val hhmm = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
                        nowNext.value.getOrNull(0)?.let {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Text(
                                    "AGORA  ${hhmm.format(Date(it.start))}–${hhmm.format(Date(it.end))}  ${it.title}",
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // The fraction of the current programme that has elapsed. For
                                // 20:00–21:00 at 20:15 it is 15/60 = 0.25. The span is at least 1
                                // ms so a zero-length entry cannot divide by zero, and the result
                                // is clamped to 0..1.
                                LinearProgressIndicator(
                                    progress = {
                                        ((System.currentTimeMillis() - it.start).toFloat() /
                                            (it.end - it.start).coerceAtLeast(1L)).coerceIn(0f, 1f)
                                    },
                                    modifier = Modifier.widthIn(max = 520.dp).fillMaxWidth().height(3.dp),
                                    color = AppColors.accent,
                                    trackColor = Color.White.copy(alpha = 0.2f),
                                )
                            }
                        }
                        nowNext.value.getOrNull(1)?.let {
                            Text(
                                "A SEGUIR  ${hhmm.format(Date(it.start))}  ${it.title}",
                                color = AppColors.text2,
                                fontSize = 14.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        val previous = vm.previousLive
                        if (variants.size > 1 || previous != null) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                previous?.let { prev ->
                                    Chip("↩ ${prev.name}", false, Modifier.focusRequester(backFocus)) {
                                        vm.playMediaItem(prev)
                                    }
                                }
                                variants.forEach { v ->
                                    val sel = vm.sameVariant(v, live)
                                    // Only the selected variant carries variantFocus, which is
                                    // where upTarget sends focus when the panel opens.
                                    Chip(
                                        v.ext ?: vm.qualityLabel(v.name),
                                        sel,
                                        if (sel) Modifier.focusRequester(variantFocus) else Modifier,
                                    ) {
                                        if (!sel) vm.playMediaItem(v)
                                    }
                                }
                            }
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Chip(
                                if (paused) "▶ Continuar" else "⏸ Pausar",
                                paused,
                                Modifier.focusRequester(ctrlFocus),
                            ) {
                                player?.let { if (paused) it.play() else it.pause() }
                                paused = !paused
                            }
                            // For a live stream, seekToDefaultPosition jumps back to the live edge
                            // after a pause or rewind.
                            Chip("⏭ Ao vivo", false) {
                                player?.seekToDefaultPosition()
                                player?.play()
                                paused = false
                            }
                            val timerLabel = vm.sleepAt?.let { end ->
                                "⏾ Timer: ${((end - System.currentTimeMillis()) / 60000L) + 1L} min"
                            } ?: "⏾ Timer: desligado"
                            Chip(timerLabel, vm.sleepAt != null) { vm.cycleSleepTimer() }
                            Chip(
                                when (vm.volumeBoost) {
                                    1 -> "🔊 Volume +"
                                    2 -> "🔊 Volume ++"
                                    else -> "🔈 Volume normal"
                                },
                                vm.volumeBoost > 0,
                            ) { vm.cycleVolume() }
                        }
                        val hint = if (panelActive) {
                            "↑ ↓ linhas · ← → escolher · OK confirmar · Voltar fecha o painel"
                        } else {
                            "↑ ↓ trocar de canal · OK: opções (qualidade, pausar, timer, volume) · ← lista de canais · números: ir para o canal · Voltar sai"
                        }
                        Text(
                            hint + (stats?.let { "   ·   $it" } ?: ""),
                            color = AppColors.text2,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }

        if (miniGuide && live != null) {
            MiniGuide(vm, live) { miniGuide = false }
        }

        if (sideList && live != null) {
            BackHandler { sideList = false }
            val listFocus = remember { FocusRequester() }
            val zapList = vm.zapList
            val idx = zapList.indexOfFirst {
                it.streamId.substringBefore('@') == live.streamId.substringBefore('@')
            }.coerceAtLeast(0)
            // Opens scrolled so the current channel sits about three rows from the top. With idx
            // 10, the first visible row is 7.
            val listState = rememberLazyListState(maxOf(0, idx - 3))
            LaunchedEffect(Unit) {
                delay(150L)
                runCatching { listFocus.requestFocus() }
            }
            LazyColumn(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()
                    .widthIn(max = 340.dp)
                    .background(Color.Black.copy(alpha = 0.85f))
                    .padding(10.dp)
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown &&
                            event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        ) {
                            sideList = false
                            true
                        } else {
                            false
                        }
                    },
                state = listState,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                itemsIndexed(zapList) { i, ch ->
                    Chip(ch.name, i == idx, if (i == idx) Modifier.focusRequester(listFocus) else Modifier) {
                        sideList = false
                        vm.playMediaItem(ch)
                    }
                }
            }
        }

        val pending = countdown
        // The banner needs both a running countdown and a queued item to show its title.
        if (pending != null && cur != null) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(28.dp)
                    .widthIn(max = 380.dp)
                    .background(Color.Black.copy(alpha = 0.85f), RoundedCornerShape(16.dp))
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Próximo episódio em $pending s", color = AppColors.text2, fontSize = 13.sp)
                Text(
                    cur.title,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                val nextFocus = remember { FocusRequester() }
                // Focus goes to "Assistir agora" so one OK press skips the countdown.
                LaunchedEffect(Unit) {
                    delay(100L)
                    runCatching { nextFocus.requestFocus() }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    AppButton(
                        "Assistir agora",
                        {
                            countdown = null
                            vm.playNext()
                        },
                        Modifier.focusRequester(nextFocus),
                        Icons.Default.PlayArrow,
                    )
                    AppButton("Cancelar", { countdown = null }, Modifier, Icons.Default.Close)
                }
            }
        }

        // Touch devices get an on-screen back button, since there is no remote Back key.
        if (!spec.isTv) {
            Row(
                modifier = Modifier.align(Alignment.TopStart).padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Focusable(onClick = { vm.closePlayer() }, shape = CircleShape) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.padding(10.dp),
                    )
                }
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        request.title,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    request.subtitle?.let { sub ->
                        Text(sub, color = AppColors.text2, fontSize = 12.sp, maxLines = 1)
                    }
                }
            }
        }

        error?.let { message ->
            PlaybackError(
                message,
                {
                    // Clearing the error puts the player back into composition, and bumping
                    // attempt makes it a fresh instance.
                    error = null
                    attempt += 1
                },
                { vm.closePlayer() },
                Modifier.align(Alignment.Center),
            )
        }
    }
}
