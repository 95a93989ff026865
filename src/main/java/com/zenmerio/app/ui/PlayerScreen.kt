/*
 * Plays a PlayRequest full screen. PlayerScreen holds the retry, reconnect, pause and next-episode
 * state around a VideoPlayer. For live channels it adds an auto-hiding info overlay, remote-key
 * zapping, numeric tuning, a side channel list and a mini guide. VideoPlayer owns one ExoPlayer
 * per list of source URLs and tries the sources in order when resolving or playback fails. It
 * starts a new session after a network outage or after returning to the foreground. It reports
 * readiness, results, progress and decoder stats through callbacks that PlayerScreen forwards to
 * AppViewModel. DisposableEffectScope helpers attach and remove listeners, subtitle preferences,
 * the loudness boost and the keep-alive service, and buildPlayer configures the data source,
 * buffering and decoders of each player.
 */
package com.zenmerio.app.ui

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.media.audiofx.LoudnessEnhancer
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem as Media3Item
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.PlayerView
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.EpgEntry
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.PlayRequest
import com.zenmerio.app.data.SourceInfo
import com.zenmerio.app.net.NetMonitor
import com.zenmerio.app.net.SecureDns
import com.zenmerio.app.p2p.KeepAliveService
import com.zenmerio.app.p2p.Playback
import com.zenmerio.app.p2p.TvBusEngine
import com.zenmerio.app.p2p.TvCarEngine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * Hosts one playback session. VideoPlayer sits inside key(attempt), so each increment of attempt
 * disposes the current player, which releases it, and builds a fresh one with the same request. A
 * non-null error removes the player from composition and shows PlaybackError instead.
 */
@Composable
fun PlayerScreen(
    vm: AppViewModel,
    request: PlayRequest,
) {
    val spec = LocalUi.current
    val context = LocalContext.current

    // Kept as a MutableState object, not only a delegate, so onPlaybackError can write it from
    // outside composition through the state reference.
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    // The key of the VideoPlayer block. Both the reconnect timer and the error screen's retry
    // button raise it to force a remount.
    var attempt by remember { mutableIntStateOf(0) }
    // Counts automatic live reconnects. onPlaybackError stops retrying at 5, and onSourceOk resets
    // it to 0 once a source reaches READY.
    val retriesState = remember { mutableIntStateOf(0) }
    var retries by retriesState
    val reconnectingState = remember { mutableStateOf(false) }
    var reconnecting by reconnectingState
    // After a drop, wait 3s and remount the player.
    LaunchedEffect(reconnecting) {
        // Worked example: a live failure with retries at 2 sets retries to 3 and reconnecting to
        // true, and the banner reads "3/5". After 3 s attempt is raised and reconnecting is
        // cleared. That restarts this effect with false, which does nothing.
        if (reconnecting) {
            delay(3000L)
            attempt += 1
            reconnecting = false
        }
    }

    // Filled by VideoPlayer's onPlayerReady when a source reaches READY. It is read by the pause
    // listener, the stall watcher and the pause and "Ao vivo" chips. Until the first READY it is
    // null, so those controls do nothing to the player.
    val playerState = remember { mutableStateOf<ExoPlayer?>(null) }
    var player by playerState
    // Mirrors the player's playWhenReady through the listener registered below. The key and chip
    // handlers also flip it right away so the label updates at once.
    val pausedState = remember { mutableStateOf(false) }
    var paused by pausedState
    // While either the side list or the mini guide is open, the focus effect of the live overlay
    // stops pulling focus back to the root box.
    var sideList by remember { mutableStateOf(false) }
    var miniGuide by remember { mutableStateOf(false) }
    // Series chain: next-episode countdown.
    var countdown by remember { mutableStateOf<Int?>(null) }

    // Head of the series queue. Its presence decides whether the end of an episode starts a
    // countdown or calls playNext at once.
    val nextInQueue = request.queue.firstOrNull()
    // Each tick changes countdown, which relaunches this effect. A countdown of 10 therefore takes
    // ten 1 s steps to 0, then clears itself and calls playNext. Setting countdown to null from a
    // button cancels the pending delay and ends the chain without playing.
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

    // Keeps the screen on while the player screen is shown. On non-TV devices it also forces
    // sensor landscape, and both changes are undone on dispose.
    DisposableEffect(Unit) {
        val activity = context as? Activity
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!spec.isTv) activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        onDispose {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            if (!spec.isTv) activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    // The outer box is not a focus target itself. focusGroup only groups its children for
    // directional focus search, so D-pad focus lands on the overlay, lists or player view.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusProperties { canFocus = false }
            .focusGroup(),
    ) {
        val isLive = request.liveItem != null
        if (error == null) {
            key(attempt) {
                val urls = request.urls
                val subs = request.subtitles
                val startMs = request.startMs
                // Only non-live requests carry an item for progress. onProgress stays null for
                // live channels, so VideoPlayer skips its periodic progress loop for them.
                val item = request.item?.takeIf { !isLive }
                val onProgress: ((Long, Long) -> Unit)? = item?.let { movie ->
                    { pos: Long, dur: Long -> vm.saveProgress(movie, request, pos, dur) }
                }
                val liveItem = request.liveItem
                // Arguments in order: urls, showControls (true only for VOD, so live channels use
                // the custom overlay instead of the PlayerView controller), modifier, onError and
                // onEnded. onSourceOk is built only for live channels. It marks the channel as
                // working, resets the reconnect counter and remembers the URL that reached READY.
                VideoPlayer(
                    urls,
                    !isLive,
                    Modifier.fillMaxSize(),
                    { message -> onPlaybackError(request, vm, retriesState, reconnectingState, errorState, message) },
                    {
                        // nextInQueue is the head of the queue, so a 10 s next-episode countdown only
                        // starts when something is queued; otherwise playNext runs at once.
                        if (nextInQueue != null) countdown = 10 else vm.playNext()
                    },
                    subs,
                    startMs,
                    onProgress,
                    loudness = vm.volumeBoost,
                    onPlayerReady = { player = it },
                    onSourceOk = liveItem?.let { channel -> { url -> vm.markLiveOk(channel); retries = 0; onGoodSource(vm, channel, url) } },
                    // The language of the audio track playing, e.g. after a pick in the player's track menu.
                    onTracks = { p -> p.audioFormat?.language?.let { vm.saveAudioTrack(request, it) } },
                    onStats = { droppedFrames, renderedFrames, elapsedMs -> vm.onPlaybackStats(request, droppedFrames, renderedFrames, elapsedMs) },
                    onResult = { ok, index, ms, err -> onPlayReport(request, vm, ok, index, ms, err) },
                    onSlow = { onSourceFailure(vm, request, it) },
                )
            }
        }

        // Shown during the 3 s wait before a live remount, with the retry count out of the 5
        // allowed.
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
        // Minutes left on the sleep timer, rounded up by adding one. For example, 90 s left gives
        // 1 + 1 = 2 min and 30 s gives 0 + 1 = 1 min. The value is recomputed only when this
        // screen recomposes.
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
        // Captures the view model's auto-quality message once per channel during composition. The
        // effect below then clears the view model's copy, so the message is shown once and hidden
        // after 7 s.
        var autoMsg by remember(request.key) { mutableStateOf(vm.autoQualityMsg) }
        LaunchedEffect(request.key) {
            vm.autoQualityMsg = null
            if (autoMsg != null) {
                delay(7000L)
                autoMsg = null
            }
        }
        // Keeps paused in step with playWhenReady, including pauses started from the PlayerView
        // controller or by the lifecycle observer. The effect is keyed on player, so the listener
        // moves to each new player once it reports READY.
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
        // Live channels step down to a lower variant when playback keeps stalling.
        if (live != null) DisposableEffect(player, request.key) { watchPlayback(playerState, live, vm, pausedState) }
        // The auto-quality notice shares the top-centre slot with the reconnect banner.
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
        // P2P engine statistics. When present, they are appended to the hint line at the bottom of
        // the overlay.
        val stats by TvBusEngine.stats.collectAsState()
        // Only refetch when the channel actually changes.
        val variants = remember(request.key) { live?.let { vm.liveVariants(it) } ?: emptyList() }
        // Now/next: the channel's full EPG filtered to upcoming, first two.
        val nowNext = produceState(initialValue = emptyList<EpgEntry>(), request.key) {
            // The list is produced once per request key, with "now" taken at that moment. Entries
            // already ended are dropped, so index 0 is shown as "AGORA" and index 1 as "A SEGUIR".
            val now = System.currentTimeMillis()
            value = if (live == null) emptyList() else vm.fullEpg(live).filter { it.end > now }.take(2)
        }

        // The remote-control overlay exists only for live channels with no error on screen. VOD
        // relies on the PlayerView controller instead.
        if (live != null && error == null) {
            // Auto-hiding overlay; panel mode keeps it up longer while navigating it.
            var overlay by remember(request.key) { mutableStateOf(true) }
            // Raised on every key press while the options panel is open, which restarts the
            // auto-hide timer below.
            var overlayPing by remember(request.key) { mutableIntStateOf(0) }
            // Numeric channel tune: digits accumulate, commit after 1.5s of silence.
            var numberBuf by remember { mutableStateOf("") }
            // Each digit changes numberBuf and relaunches this effect, so the commit happens 1.5 s
            // after the last digit. For example, pressing 1 then 2 quickly gives "12" and calls
            // playNumber(12). A buffer too long for an Int gives null from toIntOrNull and is
            // cleared without tuning.
            LaunchedEffect(numberBuf) {
                if (numberBuf.isEmpty()) return@LaunchedEffect
                delay(1500L)
                numberBuf.toIntOrNull()?.let { vm.playNumber(it) }
                numberBuf = ""
            }
            // rootFocus receives keys in normal mode. The other three requesters are attached to
            // chips so the panel can open with focus on a sensible row.
            val rootFocus = remember { FocusRequester() }
            val variantFocus = remember { FocusRequester() }
            val backFocus = remember { FocusRequester() }
            val ctrlFocus = remember { FocusRequester() }
            var panelActive by remember(request.key) { mutableStateOf(false) }
            val backCh = vm.previousLive
            // Target of focus when the panel opens: the selected quality chip if there are at
            // least two variants, otherwise the previous-channel chip, otherwise (null here) the
            // pause chip through ctrlFocus.
            val upTarget = when {
                variants.size > 1 -> variantFocus
                backCh != null -> backFocus
                else -> null
            }
            // Registered after the screen-wide BackHandler, so while the panel is active Back
            // first closes the panel and the overlay instead of the player.
            BackHandler(enabled = panelActive) {
                panelActive = false
                overlay = false
            }
            // The 150 ms delay lets the chips compose and attach their requesters before focus is
            // requested. runCatching absorbs the exception requestFocus throws when a requester is
            // not attached yet, for example a variant chip that is not rendered.
            LaunchedEffect(overlay, sideList, panelActive, miniGuide) {
                delay(150L)
                if (!sideList && !miniGuide) {
                    runCatching {
                        if (overlay && panelActive) (upTarget ?: ctrlFocus).requestFocus() else rootFocus.requestFocus()
                    }
                }
            }
            // Hides the overlay after 10 s in panel mode or 6 s otherwise. A change to overlayPing
            // restarts the wait, so the panel stays up while the user keeps navigating it.
            LaunchedEffect(overlay, overlayPing, panelActive) {
                if (overlay) {
                    delay(if (panelActive) 10000L else 6000L)
                    overlay = false
                    panelActive = false
                }
            }
            // Keys reach this handler after the focused child had its chance. Consuming a key
            // stops it, and returning false lets Compose move focus with the D-pad.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .focusRequester(rootFocus)
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        // Android key codes KEYCODE_0 to KEYCODE_9 are consecutive. Subtracting
                        // KEYCODE_0 gives the digit, for example KEYCODE_7 minus KEYCODE_0 is 7.
                        val code = event.nativeKeyEvent.keyCode
                        if (code in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
                            numberBuf += (code - KeyEvent.KEYCODE_0).toString()
                            return@onKeyEvent true
                        }
                        // Digits are handled above even in panel mode. Other keys are left
                        // unconsumed so focus can move between the chips.
                        if (overlay && panelActive) {
                            // Let focus navigation move between the panel chips.
                            overlayPing += 1
                            return@onKeyEvent false
                        }
                        when (code) {
                            // OK opens the overlay in panel mode, and the focus effect then moves
                            // focus to the chip rows.
                            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                                overlay = true
                                panelActive = true
                                true
                            }
                            // Channels are matched on the part of streamId before '@', so any
                            // variant of the current channel counts as its position in the zap
                            // list.
                            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                                val list = vm.zapList
                                val idx = list.indexOfFirst {
                                    it.streamId.substringBefore('@') == live.streamId.substringBefore('@')
                                }
                                // Wraps around both ends. With 5 channels and idx 0, Up gives (0 -
                                // 1 + 5) % 5 = 4, the last channel. With idx 4, Down gives (4 + 1
                                // + 5) % 5 = 0. If the channel is not in the list, nothing is
                                // tuned but the overlay is still shown.
                                if (list.isNotEmpty() && idx >= 0) {
                                    val step = if (code == KeyEvent.KEYCODE_DPAD_UP) -1 else 1
                                    vm.playMediaItem(list[(idx + step + list.size) % list.size])
                                }
                                overlay = true
                                true
                            }
                            // Left opens the side channel list and Right opens the mini guide.
                            // Both take focus from the root box while open.
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                sideList = true
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                miniGuide = true
                                true
                            }
                            // Toggles from the local paused flag. The flag flips even when no
                            // player is ready yet.
                            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                                player?.let { if (paused) it.play() else it.pause() }
                                paused = !paused
                                true
                            }
                            else -> false
                        }
                    }
                    .focusable(),
            ) {
                // Echoes the digits typed so far while the numeric tune is pending.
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
                        // Kept across recompositions. It formats with the device's default locale
                        // and time zone.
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
                                // Elapsed share of the current programme. For a programme from
                                // 20:00 to 21:00 viewed at 20:15, the result is 15/60 = 0.25. The
                                // coerceAtLeast(1) avoids dividing by zero for a zero-length
                                // entry, and coerceIn clamps times before the start or after the
                                // end.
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
                        // The row appears only when there is something to switch to: a previously
                        // watched channel or more than one variant.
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
                                // Only the variant that sameVariant reports as the current one is
                                // marked selected and carries variantFocus. The label is the
                                // variant's ext when set, otherwise qualityLabel of its name.
                                variants.forEach { v ->
                                    val sel = vm.sameVariant(v, live)
                                    Chip(
                                        v.ext ?: vm.qualityLabel(v.name),
                                        sel,
                                        if (sel) Modifier.focusRequester(variantFocus) else Modifier,
                                    ) {
                                        // Choosing the variant already playing does nothing.
                                        if (!sel) vm.playMediaItem(v)
                                    }
                                }
                            }
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The pause chip carries ctrlFocus, the fallback focus target when the
                            // panel opens with nothing above it.
                            Chip(
                                if (paused) "▶ Continuar" else "⏸ Pausar",
                                paused,
                                Modifier.focusRequester(ctrlFocus),
                            ) {
                                player?.let { if (paused) it.play() else it.pause() }
                                paused = !paused
                            }
                            // For a live stream, seekToDefaultPosition moves to the default
                            // position of the live window, and play resumes if the stream was
                            // paused.
                            Chip("⏭ Ao vivo", false) {
                                player?.seekToDefaultPosition()
                                player?.play()
                                paused = false
                            }
                            // Same rounded-up minute count as the sleep banner, or "desligado"
                            // when no timer is set.
                            val timerLabel = vm.sleepAt?.let { end ->
                                "⏾ Timer: ${((end - System.currentTimeMillis()) / 60000L) + 1L} min"
                            } ?: "⏾ Timer: desligado"
                            Chip(timerLabel, vm.sleepAt != null) { vm.cycleSleepTimer() }
                            // Boost level 0 reads as normal, 1 as "+" and 2 as "++". Any other
                            // value shows the normal label, but the chip still appears selected
                            // because the level is above 0.
                            Chip(
                                when (vm.volumeBoost) {
                                    1 -> "🔊 Volume +"
                                    2 -> "🔊 Volume ++"
                                    else -> "🔈 Volume normal"
                                },
                                vm.volumeBoost > 0,
                            ) { vm.cycleVolume() }
                        }
                        // The hint describes panel keys while the panel is active and zapping keys
                        // otherwise. The engine statistics, when present, are joined after a
                        // separator.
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

        // The mini guide closes itself through onClose, on Up, on Back or after 10 s without a key
        // press.
        if (miniGuide && live != null) {
            MiniGuide(vm, live) { miniGuide = false }
        }

        // Left-side channel list. Back, Right or picking a channel closes it.
        if (sideList && live != null) {
            BackHandler { sideList = false }
            val listFocus = remember { FocusRequester() }
            val zapList = vm.zapList
            // A channel missing from the zap list gives -1, which is coerced to 0. In that case
            // the first chip is highlighted and focused.
            val idx = zapList.indexOfFirst {
                it.streamId.substringBefore('@') == live.streamId.substringBefore('@')
            }.coerceAtLeast(0)
            // Starts scrolled three rows above the current channel so it is not pinned to the top.
            // For example, idx 10 opens at row 7, and idx 2 opens at row 0.
            val listState = rememberLazyListState(maxOf(0, idx - 3))
            // Waits 150 ms so the highlighted chip has composed and attached listFocus before
            // focus is requested.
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
                            // Right closes the list from anywhere inside it. Other keys pass
                            // through for normal list navigation.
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
                        // The list closes before playMediaItem switches the channel.
                        sideList = false
                        vm.playMediaItem(ch)
                    }
                }
            }
        }

        val pending = countdown
        // The card needs both a running countdown and a queued episode. Without a queue, the end
        // of an episode calls playNext directly.
        if (pending != null && nextInQueue != null) {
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
                    nextInQueue.title,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Focus goes to "Assistir agora" after 100 ms, so pressing OK plays the next
                // episode at once.
                val nextFocus = remember { FocusRequester() }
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
                            // Clearing countdown first stops the countdown effect, so playNext is
                            // not called a second time when the count reaches 0.
                            countdown = null
                            vm.playNext()
                        },
                        Modifier.focusRequester(nextFocus),
                        Icons.Default.PlayArrow,
                    )
                    // Cancel only clears the countdown, so the finished episode stays on screen
                    // and nothing else is played.
                    AppButton("Cancelar", { countdown = null }, Modifier, Icons.Default.Close)
                }
            }
        }

        // Touch devices get an on-screen back button and a title header. On TV, Back and the
        // overlay serve these roles.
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
                    // Clearing error brings the player back into composition, and raising attempt
                    // gives it a fresh key, so the retry builds a new ExoPlayer instead of reusing
                    // the failed one.
                    error = null
                    attempt += 1
                },
                { vm.closePlayer() },
                Modifier.align(Alignment.Center),
            )
        }
    }
}

/** Tela "Não foi possível reproduzir" — foca "Tentar novamente" ao aparecer. */
@Composable
fun PlaybackError(
    message: String,
    onRetry: () -> Unit,
    onClose: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Focus moves to "Tentar novamente" 100 ms after the card appears. The effect is keyed on
    // message, so a new message requests focus again. runCatching covers the button not being
    // attached yet.
    val retryFocus = remember { FocusRequester() }
    LaunchedEffect(message) {
        delay(100)
        runCatching { retryFocus.requestFocus() }
    }
    Column(
        modifier = modifier
            .padding(20.dp)
            .widthIn(max = 480.dp)
            .background(Color.Black.copy(alpha = 0.88f), RoundedCornerShape(16.dp))
            .padding(26.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Default.ErrorOutline,
            contentDescription = null,
            tint = Color(0xFFFFA726),
            modifier = Modifier.size(40.dp),
        )
        Text(
            text = "Não foi possível reproduzir",
            color = Color.White,
            fontWeight = FontWeight.Black,
            fontSize = 20.sp,
        )
        Text(
            text = message,
            color = AppColors.Text2,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
        Text(
            text = "Detalhes em Conta → Diagnóstico P2P.",
            color = AppColors.Text2,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            AppButton(
                text = "Tentar novamente",
                onClick = onRetry,
                modifier = Modifier.focusRequester(retryFocus),
                icon = Icons.Default.Refresh,
            )
            // The close button is shown only when a close action is supplied.
            if (onClose != null) {
                AppButton(
                    text = "Fechar",
                    onClick = onClose,
                    modifier = Modifier,
                    icon = Icons.Default.Close,
                    false,
                )
            }
        }
    }
}

/**
 * Same action as the screen's Back handler: closes the player through the view model.
 */
private fun onBack(model: AppViewModel) {
    model.closePlayer()
}

// Hides the system bars and, on phones, forces landscape while the player is shown.
private fun DisposableEffectScope.enterFullscreen(context: Context, spec: UiSpec): DisposableEffectResult {
    // Everything below tolerates a context that is not an Activity. No controller is made and the
    // orientation is left alone.
    val activity = context as? Activity
    val window = activity?.window
    val controller = if (window != null) WindowInsetsControllerCompat(window, window.decorView) else null
    // With the bars hidden, a swipe from the edge shows them only for a short time.
    if (controller != null) {
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }
    if (controller != null) {
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
    // Read before any change, so it holds the orientation the activity had before the player
    // screen.
    val previousOrientation: Int? = activity?.requestedOrientation
    // Landscape is forced only on devices that are neither TV nor wide, and only when there is an
    // activity.
    if (!spec.isTv && !spec.wide && activity != null) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
    // The controller, activity and saved orientation are handed to OrientationRestoreEffect, which
    // is what this effect returns for disposal.
    return OrientationRestoreEffect(controller, activity, previousOrientation)
}

// Keeps focus from entering the element.
@OptIn(ExperimentalComposeUiApi::class)
private fun FocusProperties.blockFocusEnter() {
    enter = { _: FocusDirection -> FocusRequester.Cancel }
}

/**
 * Forwards a position and duration in milliseconds for the item to the view model.
 */
private fun onSaveProgress(model: AppViewModel, item: MediaItem, request: PlayRequest, position: Long, duration: Long) {
    model.saveProgress(item, request, position, duration)
}

/**
 * Called with the URL that reached READY for a live channel.
 */
private fun onGoodSource(model: AppViewModel, item: MediaItem, url: String) {
    model.rememberGoodSource(item, url)
}

// Live channels are retried up to five times before the error is shown.
private fun onPlaybackError(
    request: PlayRequest,
    model: AppViewModel,
    liveRetries: MutableIntState,
    reloading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    msg: String
) {
    // Only live channels reconnect here. For example, a failure with 4 retries used sets the count
    // to 5 and schedules a remount, and the next failure, with 5 used, shows the error. VOD goes
    // straight to the error because VideoPlayer has already tried every URL.
    if (request.liveItem != null && liveRetries.intValue < 5) {
        liveRetries.intValue = liveRetries.intValue + 1
        reloading.value = true
    } else {
        // For VOD, when TvCarEngine's last error number is -581, a fixed "unavailable" text
        // replaces the raw error. Otherwise everything from the first " [" on is cut: "Timeout
        // [code 2]" becomes "Timeout". A message without " [" is kept whole.
        errorMessage.value =
            if (request.liveItem == null && TvCarEngine.lastErrno == -581)
                "Este t\u00edtulo est\u00e1 indispon\u00edvel no momento. O arquivo pode ainda estar sendo preparado no servidor \u2014 tente outro ou volte mais tarde."
            else msg.substringBefore(" [", msg)
        // Live failures go to reportFailure with the full message. VOD failures go to reportError
        // under "play", with the title and the first line of the message cut to 120 characters,
        // plus the full message.
        if (request.liveItem != null) {
            model.reportFailure(request.title, msg)
        } else {
            model.reportError("play", "${request.title}: ${msg.substringBefore('\n').take(120)}", msg)
        }
    }
}

/**
 * With source info, it sets the panel state to 8. Without it, it closes the player.
 */
private fun onSourceFinished(info: SourceInfo?, model: AppViewModel, panel: MutableState<Int?>) {
    if (info != null) {
        panel.value = 8
    } else {
        model.closePlayer()
    }
}

private fun onPlayerReady(playerState: MutableState<ExoPlayer?>, player: ExoPlayer) {
    playerState.value = player
}

/**
 * Used for slow-connection reports. It records the failure but leaves playback running.
 */
private fun onSourceFailure(model: AppViewModel, request: PlayRequest, msg: String) {
    model.reportFailure(request.title, msg)
}

/**
 * The live item takes precedence over the VOD item. The URL is looked up by index, and getOrNull
 * gives null when the index is out of range, for example index 0 with an empty URL list.
 */
private fun onPlayReport(
    request: PlayRequest,
    model: AppViewModel,
    success: Boolean,
    urlIndex: Int,
    elapsedMs: Long,
    err: String
) {
    val item = request.liveItem ?: request.item
    if (item != null) {
        model.reportPlay(item, request.liveItem != null, success, request.urls.getOrNull(urlIndex), elapsedMs, err)
    }
}

/**
 * Only a failed HEVC result is reported to the view model. A success changes nothing.
 */
private fun onHevcResult(model: AppViewModel, hevcFailed: Boolean) {
    if (hevcFailed) {
        model.markHevcBad()
    }
}

/**
 * The player is read once when the effect starts. If it is still null, no listener is attached,
 * and the effect runs again when its key (player) changes.
 */
private fun DisposableEffectScope.watchPlayback(
    playerState: MutableState<ExoPlayer?>,
    item: MediaItem,
    model: AppViewModel,
    status: MutableState<Boolean>
): DisposableEffectResult {
    val player = playerState.value
    val startedAt = System.currentTimeMillis()
    // Each attachment gets a fresh flag, start time and empty queue, so stall history does not
    // carry over between players or channels.
    val listener = StallWatcher(Ref.BooleanRef(), item, startedAt, ArrayDeque(), model, status)
    player?.addListener(listener)
    // The returned result is what disposal runs, with the same player and listener that were added
    // here.
    return PlayerRemoveListenerEffect(player, listener)
}

/**
 * Closes both overlays together.
 */
private fun closeOverlays(menuOpen: MutableState<Boolean>, epgOpen: MutableState<Boolean>) {
    menuOpen.value = false
    epgOpen.value = false
}

private fun epgProgress(entry: EpgEntry): Float {
    return entry.progress
}

/**
 * Plays the item through play with fromPlayer set, not through playMediaItem.
 */
private fun onPlayItem(model: AppViewModel, item: MediaItem) {
    model.play(item, fromPlayer = true)
}

/**
 * Same rule as the variant chips: selecting the current variant does nothing.
 */
private fun onQualitySelected(selected: Boolean, model: AppViewModel, item: MediaItem) {
    if (!selected) {
        model.playMediaItem(item)
    }
}

private fun onPauseClick(playerState: MutableState<ExoPlayer?>, paused: MutableState<Boolean>) {
    togglePause(playerState, paused)
}

/**
 * Same steps as the "Ao vivo" chip, working through state holders.
 */
private fun restartPlayback(playerState: MutableState<ExoPlayer?>, paused: MutableState<Boolean>) {
    playerState.value?.seekToDefaultPosition()
    playerState.value?.play()
    paused.value = false
}

private fun onSleepTimerClick(model: AppViewModel) {
    model.cycleSleepTimer()
}

private fun onVolumeBoostClick(model: AppViewModel) {
    model.cycleVolumeBoost()
}

private fun dismissFirstDialog(visible: MutableState<Boolean>) {
    visible.value = false
}

private fun dismissSecondDialog(visible: MutableState<Boolean>) {
    visible.value = false
}

/**
 * Adds one lazy item per list element. Each row is built by calling what QueueItemRow returns with
 * the item scope and the index.
 */
private fun LazyListScope.playerListContent(
    list: List<MediaItem>,
    selectedIndex: Int,
    model: AppViewModel,
    focusRequester: FocusRequester,
    state: MutableState<Boolean>
) {
    items(list.size) { index ->
        QueueItemRow(list, selectedIndex, model, focusRequester, state)(this, index)
    }
}

/**
 * The panel is cleared before playNext so it is already gone when the next item starts.
 */
private fun onPlayNextClick(model: AppViewModel, panel: MutableState<Int?>) {
    panel.value = null
    model.playNext()
}

private fun onPanelDismiss(panel: MutableState<Int?>) {
    panel.value = null
}

private fun onCloseClick(model: AppViewModel) {
    model.closePlayer()
}

/**
 * Same as the error screen's retry: the error is cleared and the reload key is raised.
 */
private fun onRetryClick(errorMessage: MutableState<String?>, reloadKey: MutableIntState) {
    errorMessage.value = null
    reloadKey.intValue = reloadKey.intValue + 1
}

private fun onErrorClose(model: AppViewModel) {
    model.closePlayer()
}

/**
 * Calls play or pause based on the flag's old value.
 */
internal fun togglePause(playerState: MutableState<ExoPlayer?>, paused: MutableState<Boolean>) {
    val player = playerState.value
    if (player != null) {
        if (paused.value) {
            player.play()
        } else {
            player.pause()
        }
    }
    // The flag flips even when no player exists yet.
    paused.value = !paused.value
}

/**
 * Horizontal channel strip over the bottom of the video. It closes on Up, on Back, on a pick
 * (through the item blocks) or after 10 s with no key press.
 */
@Composable
private fun MiniGuide(model: AppViewModel, current: MediaItem, onClose: () -> Unit) {
    BackHandler { onClose() }
    val zap = model.zapList
    // Channels match on the part of streamId before '@', as in the zap keys and the side list.
    val currentKey = current.streamId.substringBefore('@')
    // An unknown channel falls back to index 0.
    val initialIndex = zap.indexOfFirst { it.streamId.substringBefore('@') == currentKey }
        .coerceAtLeast(0)
    // Opens one item before the current channel so there is context on the left. Index 0 stays at
    // 0.
    val listState = rememberLazyListState(maxOf(0, initialIndex - 1))
    val first = remember { FocusRequester() }
    // Counts key presses. Each change restarts the auto-close effect below.
    var touch by remember { mutableIntStateOf(0) }
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }

    // The 150 ms delay and runCatching cover the first focusable item not being attached yet.
    LaunchedEffect(Unit) {
        delay(150)
        runCatching { first.requestFocus() }
    }
    // every key press restarts the 10 s auto-close timer
    LaunchedEffect(touch) {
        // 10 s after the last key press, the guide closes.
        delay(10_000)
        onClose()
    }

    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.92f))))
                .padding(top = 40.dp, bottom = 22.dp)
                .onPreviewKeyEvent {
                    // The preview handler sees keys before the focused item does. Up closes the
                    // guide and is consumed. Other keys only reset the timer and pass on, so Left
                    // and Right still move along the strip.
                    if (it.type == KeyEventType.KeyDown) {
                        touch++
                        if (it.key == Key.DirectionUp) {
                            onClose()
                            return@onPreviewKeyEvent true
                        }
                    }
                    false
                }
        ) {
            Text(
                "\u2190 \u2192 canais \u00b7 OK assistir \u00b7 \u2191 fechar",
                Modifier.padding(start = 36.dp, bottom = 8.dp),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 12.sp,
            )
            // horizontal channel strip
            LazyRow(
                state = listState,
                contentPadding = PaddingValues(horizontal = 36.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Items are keyed by channel id. LazyRow requires these keys to be unique, so
                // duplicate ids in the zap list would fail.
                items(zap.size, key = { zap[it].id }) { i ->
                    MiniGuideItemBlock(zap, model, onClose, initialIndex, first, timeFormat, i)
                }
            }
        }
    }
}

/**
 * Plays the first working URL in urls and falls back to the next one on failure. The player is
 * remembered per URL list. index selects the source, and session reloads the same source, for
 * example after a network return or a live return to the foreground. Every lambda used by a
 * long-running effect or listener goes through rememberUpdatedState, so it is always the latest
 * one.
 */
@Composable
fun VideoPlayer(
    urls: List<String>,
    showControls: Boolean,
    modifier: Modifier = Modifier,
    onError: (String) -> Unit = {},
    onEnded: () -> Unit = {},
    subtitles: List<Pair<String, String>> = emptyList(),
    startMs: Long = 0L,
    onProgress: ((Long, Long) -> Unit)? = null,
    repeatMode: Int = Player.REPEAT_MODE_OFF,
    onPlayerReady: ((ExoPlayer) -> Unit)? = null,
    onBufferingChange: ((Boolean) -> Unit)? = null,
    onSlow: ((String) -> Unit)? = null,
    onResult: ((Boolean, Int, Long, String) -> Unit)? = null,
    onPlayingChange: ((Boolean) -> Unit)? = null,
    loudness: Int = 0,
    onSourceOk: ((String) -> Unit)? = null,
    onTracks: ((ExoPlayer) -> Unit)? = null,
    onStats: ((Int, Int, Long) -> Unit)? = null,
) {
    val context = LocalContext.current
    // Long-lived effects and listeners read callbacks through these holders, so a new lambda from
    // the caller does not restart them.
    val currentOnProgress by rememberUpdatedState(onProgress)
    // A short notice at the top, such as a source switch or a reconnect. The effect below clears
    // it after 6 s.
    var notice by remember(urls) { mutableStateOf<String?>(null) }
    val isLiveP2p = remember(urls) { urls.any { it.startsWith("tvbus://", ignoreCase = true) } }
    val currentOnError by rememberUpdatedState(onError)
    val currentOnEnded by rememberUpdatedState(onEnded)
    // A new URL list builds a new player. The DisposableEffect(player) blocks below release the
    // old one and detach everything tied to it.
    val player = remember(urls) { buildPlayer(context) }
    // Position in urls. Raising it relaunches the loader effect on the next source and resets the
    // connecting timer.
    var index by remember(urls) { mutableIntStateOf(0) }
    var connecting by remember(urls) { mutableStateOf(false) }
    val downloadRate by TvCarEngine.downloadRate.collectAsState()
    // Raising session reloads the current source on the same player and starts a new once-only
    // result.
    var session by remember(urls) { mutableIntStateOf(0) }
    // -1 means no saved position. The network and lifecycle handlers set it, and it is cleared on
    // READY.
    var resumeAt by remember(urls) { mutableStateOf(-1L) }
    val currentOnBufferingChange by rememberUpdatedState(onBufferingChange)
    val currentOnResult by rememberUpdatedState(onResult)
    // Makes onResult fire at most once per session. Whichever comes first wins: READY (success) or
    // final failure.
    var resultSent by remember(urls, session) { mutableStateOf(false) }
    // Start of the session. It is used for time-to-ready and for the elapsed time in the stats.
    val sessionStart = remember(urls, session) { System.currentTimeMillis() }
    val online by NetMonitor.online.collectAsState()
    // Set when the device went offline or a failure happened while offline. It stops the effect
    // below from reloading on a connection that never dropped.
    var waitingNet by remember(urls) { mutableStateOf(false) }

    // When the connection comes back, remember the position (VOD) and start a new session.
    LaunchedEffect(online) {
        // Going offline only records the outage. The reload happens when online becomes true
        // again.
        if (!online) {
            waitingNet = true
            return@LaunchedEffect
        }
        if (!waitingNet) return@LaunchedEffect
        waitingNet = false
        notice = "Internet voltou — reconectando…"
        // Waits 1.5 s after the connection returns, and shows the notice, before reading the
        // position and reloading.
        delay(1500L)
        // The position is kept only for non-P2P media with a known duration and some progress.
        // Live P2P restarts at its default position.
        if (!isLiveP2p && player.duration > 0L && player.currentPosition > 0L) {
            resumeAt = player.currentPosition
        }
        // For P2P the engine's current channel is forgotten before the new session loads it again.
        if (isLiveP2p) {
            TvBusEngine.forgetChannel()
        }
        session++
    }

    // Resolves the current source and loads it, falling back to the next source on failure.
    LaunchedEffect(player, index, session) {
        // getOrNull gives null when there is no URL at this index, which covers an empty list.
        val url = urls.getOrNull(index)
        if (url == null) {
            val message = if (urls.isEmpty()) {
                "Nenhuma fonte de reprodução disponível."
            } else {
                "Erro ao reproduzir."
            }
            // A failure result is sent only if none was sent yet this session, so the result is
            // reported once even when the error repeats.
            if (!resultSent) {
                resultSent = true
                currentOnResult?.invoke(false, index, 0L, message)
            }
            currentOnError(message)
            return@LaunchedEffect
        }
        // The P2P spinner shows only while a P2P URL is being resolved.
        connecting = Playback.isP2p(url)
        val resolved = try {
            // The second argument is true for every source after the first.
            Playback.resolve(url, index > 0)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            connecting = false
            // When offline, the source is not skipped. The network effect reloads this same index
            // once online.
            if (!NetMonitor.online.value) {
                waitingNet = true
                return@LaunchedEffect
            }
            // For example, with 3 URLs a failure on index 0 shows "Fonte 1 indisponível — tentando
            // 2 de 3…" and raises index to 1, which relaunches this effect.
            if (index + 1 < urls.size) {
                notice = "Fonte ${index + 1} indisponível — tentando ${index + 2} de ${urls.size}…"
                index++
            } else {
                // The last source failed, so the exception message, or a default text, becomes
                // both the failure result and the error passed to the caller.
                val message = e.message ?: "Falha ao preparar o vídeo."
                if (!resultSent) {
                    resultSent = true
                    currentOnResult?.invoke(false, index, 0L, message)
                }
                currentOnError(message)
            }
            return@LaunchedEffect
        }
        connecting = false
        // The MIME type comes from the extension, with the query removed. For example,
        // "sub.SRT?tok=1" gives "sub.SRT", then "SRT", then "srt", which maps to
        // application/x-subrip. Tracks with an unknown extension are left out. Each label serves
        // as both language and label.
        val subtitleConfigurations = subtitles.mapNotNull { (label, subtitleUrl) ->
            val mimeType = when (subtitleUrl.substringBefore('?').substringAfterLast('.').lowercase(Locale.ROOT)) {
                "vtt", "webvtt" -> "text/vtt"
                "srt" -> "application/x-subrip"
                "ass", "ssa" -> "text/x-ssa"
                "ttml", "xml", "dfxp" -> "application/ttml+xml"
                else -> null
            } ?: return@mapNotNull null
            Media3Item.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
                .setMimeType(mimeType)
                .setLanguage(label)
                .setLabel(label)
                .build()
        }
        // Setting the media item replaces whatever the player held before, so a fallback or a new
        // session starts clean.
        player.setMediaItem(
            Media3Item.Builder()
                .setUri(resolved)
                .setSubtitleConfigurations(subtitleConfigurations)
                .build()
        )
        player.prepare()
        // A saved resume position takes priority over the requested start. Zero or a negative
        // value means playback starts at the default position without a seek.
        val startAt = if (resumeAt >= 0L) resumeAt else startMs
        if (startAt > 0L) {
            player.seekTo(startAt)
        }
        // Playback starts as soon as the player is ready.
        player.playWhenReady = true
    }

    val currentOnSlow by rememberUpdatedState(onSlow)
    val currentOnPlayingChange by rememberUpdatedState(onPlayingChange)
    // The lifecycle is read each second so time spent in the background does not count as a slow
    // connection.
    val slowLifecycle = LocalLifecycleOwner.current

    // Reports a slow connection once the player has been stuck connecting for 45 s while visible and online.
    LaunchedEffect(urls, session) {
        // stuckSeconds counts consecutive stuck seconds. Any second that is not visible, online
        // and waiting resets it, so 45 checks in a row are needed, and the report is sent at most
        // once per session.
        var stuckSeconds = 0
        var reported = false
        while (!reported) {
            delay(1000L)
            val visible = slowLifecycle.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            // "Waiting" means the source is still being resolved, or the player is idle although
            // it was asked to play.
            val waiting = connecting || (player.playbackState == Player.STATE_IDLE && player.playWhenReady)
            if (visible && NetMonitor.online.value && waiting) {
                stuckSeconds++
            } else {
                stuckSeconds = 0
            }
            // For example, stuck on index 1 of 3 reports "fonte 2 de 3".
            if (stuckSeconds >= 45) {
                currentOnSlow?.invoke("Conectando há mais de 45 s (fonte ${index + 1} de ${urls.size})")
                reported = true
            }
        }
    }

    // A new notice relaunches the effect and restarts its 6 s display.
    LaunchedEffect(notice) {
        if (notice != null) {
            delay(6000L)
            notice = null
        }
    }

    // Live P2P watchdog: restarts a frozen stream and switches source after long buffering.
    LaunchedEffect(player, index) {
        // Applies only to tvbus sources. The loop is keyed on index, so it starts fresh for each
        // source.
        if (!isLiveP2p) return@LaunchedEffect
        var lastRestart = 0L
        var bufferingSince = 0L
        while (true) {
            delay(2000L)
            // While the engine's hlsLastConn value is above 12, the player is restarted at its
            // default position. lastRestart limits this to once per 30 s, and it starts at 0, so
            // the first restart can happen on the first check.
            val hlsLastConn = TvBusEngine.hlsLastConn.value
            if (player.playWhenReady && hlsLastConn > 12 && System.currentTimeMillis() - lastRestart > 30000L) {
                lastRestart = System.currentTimeMillis()
                notice = "Imagem travou — reiniciando o player…"
                player.seekToDefaultPosition()
                player.prepare()
            } else if (!NetMonitor.online.value || !player.playWhenReady ||
                player.playbackState != Player.STATE_BUFFERING
            ) {
                // Offline, paused or not buffering resets the buffering clock.
                bufferingSince = 0L
            } else {
                if (bufferingSince == 0L) {
                    bufferingSince = System.currentTimeMillis()
                }
                // After more than 15 s of continuous buffering, the next source is used if there
                // is one. The loop ends, and the new index starts a new watchdog. On the last
                // source it keeps waiting.
                if (System.currentTimeMillis() - bufferingSince > 15000L && index + 1 < urls.size) {
                    notice = "Sinal caiu — trocando para a fonte ${index + 2} de ${urls.size}…"
                    index++
                    return@LaunchedEffect
                }
            }
        }
    }

    // Saves the position every 10 s while playing media with a known duration. For live requests
    // onProgress is null, so the loop never starts.
    LaunchedEffect(player) {
        if (onProgress == null) return@LaunchedEffect
        while (true) {
            delay(10000L)
            if (player.duration > 0L && player.isPlaying) {
                currentOnProgress?.invoke(player.currentPosition, player.duration)
            }
        }
    }

    // Runs when the player is replaced (a new URL list) or the composable leaves. The player is
    // released here, after the final stats and progress are read.
    DisposableEffect(player) {
        val window = (context as? Activity)?.window
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Decoder counters are null until a video decoder has been used, so audio-only or
            // never-started sessions report no stats. The elapsed time counts from the current
            // session's start.
            player.videoDecoderCounters?.let { onStats?.invoke(it.droppedBufferCount, it.renderedOutputBufferCount, System.currentTimeMillis() - sessionStart) }
            // The position reached is saved on close, as PlayerReleaseDisposable does, before release drops it.
            if (player.duration > 0L) currentOnProgress?.invoke(player.currentPosition, player.duration)
            player.release()
        }
    }

    // Reapplies the repeat mode whenever it or the player changes.
    DisposableEffect(player, repeatMode) {
        player.repeatMode = repeatMode
        onDispose { }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Pauses on ON_STOP and resumes on ON_START. A new observer is first brought up to the current
    // lifecycle state and receives an ON_START for that, and the stopped flag keeps that first
    // ON_START from resuming playback.
    DisposableEffect(player, lifecycleOwner) {
        var stopped = false
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    stopped = true
                    // The position is saved for non-P2P media with a known duration, both in
                    // resumeAt for a later reload and through onProgress.
                    if (!isLiveP2p && player.duration > 0L) {
                        resumeAt = player.currentPosition
                        currentOnProgress?.invoke(player.currentPosition, player.duration)
                    }
                    player.pause()
                }
                Lifecycle.Event.ON_START -> {
                    if (stopped) {
                        stopped = false
                        // Live P2P starts a new session instead of unpausing. Other media simply
                        // continues.
                        if (isLiveP2p && urls.isNotEmpty()) {
                            session++
                        } else {
                            player.play()
                        }
                    }
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // When the player goes, any P2P channel is forgotten first, then each engine whose URL scheme
    // appears in urls is stopped.
    DisposableEffect(player) {
        onDispose {
            if (urls.any { Playback.isP2p(it) }) {
                TvBusEngine.forgetChannel()
            }
            stopEngines(urls)
        }
    }

    DisposableEffect(player) { subtitlePrefsEffect(context, player) }
    // Keyed on loudness as well, so changing the boost level releases the old enhancer and builds
    // a new one.
    DisposableEffect(player, loudness) { loudnessEffect(loudness, player) }
    DisposableEffect(player) { keepAliveEffect(urls, context) }

    // Maps player events back to VideoPlayer state and its callers. Errors advance index, which
    // relaunches the loader effect.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                currentOnBufferingChange?.invoke(playbackState == Player.STATE_BUFFERING)
                // The player reaches READY again after each rebuffer, so onPlayerReady and
                // onSourceOk run each time, while onResult reports success only once per session
                // with the time since the session started.
                if (playbackState == Player.STATE_READY) {
                    waitingNet = false
                    // Clearing the saved position means a later session started by the network or
                    // lifecycle handlers does not seek back to it.
                    resumeAt = -1L
                    onPlayerReady?.invoke(player)
                    urls.getOrNull(index)?.let { onSourceOk?.invoke(it) }
                    if (!resultSent) {
                        resultSent = true
                        currentOnResult?.invoke(true, index, System.currentTimeMillis() - sessionStart, "")
                    }
                } else if (playbackState == Player.STATE_ENDED && !isLiveP2p) {
                    // The progress is saved as duration/duration so the item counts as finished
                    // before onEnded runs. tvbus streams never report an end.
                    currentOnProgress?.invoke(player.duration, player.duration)
                    currentOnEnded()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                currentOnPlayingChange?.invoke(isPlaying)
            }

            override fun onTracksChanged(tracks: Tracks) {
                onTracks?.invoke(player)
            }

            override fun onPlayerError(error: PlaybackException) {
                // An error while offline leaves the source in place and waits for the network
                // effect to reload it.
                if (!NetMonitor.online.value) {
                    waitingNet = true
                    return
                }
                // After an error the player is idle. Raising index relaunches the loader, which
                // sets the next item and prepares it again.
                if (index + 1 < urls.size) {
                    notice = "Fonte ${index + 1} indisponível — tentando ${index + 2} de ${urls.size}…"
                    index++
                } else {
                    val message = error.message ?: "Falha ao preparar o vídeo."
                    if (!resultSent) {
                        resultSent = true
                        currentOnResult?.invoke(false, index, 0L, message)
                    }
                    currentOnError(message)
                }
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
        }
    }

    // Filled by the AndroidView factory so the key handler below can reach the PlayerView.
    val viewRefState = remember { mutableStateOf<PlayerView?>(null) }
    var viewRef by viewRefState

    Box(
        modifier = modifier.onPreviewKeyEvent { event ->
            // Forwards keys to the player view while it does not have focus, so its controls react.
            val view = viewRef
            // Only with controls (VOD). When the PlayerView lacks focus, the key is handed to it
            // and focus moves to it, so the first press already drives its controller.
            if (showControls && view != null && !view.hasFocus()) {
                // Back is never forwarded, so the screen's BackHandlers still get it.
                if (event.key == Key.Back) {
                    return@onPreviewKeyEvent false
                }
                runCatching { view.requestFocus() }
                view.dispatchKeyEvent(event.nativeKeyEvent)
                true
            } else {
                false
            }
        },
        contentAlignment = Alignment.TopCenter,
    ) {
        // The factory runs once per AndroidView. The update block runs again on recomposition and
        // reattaches the player and the controller setting.
        AndroidView(
            factory = { viewContext -> createPlayerView(player, showControls, viewRefState, viewContext) },
            modifier = Modifier.fillMaxSize(),
            update = { view -> updatePlayerView(player, showControls, view) },
        )

        notice?.let { text ->
            Text(
                text,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(16.dp)
                    .background(Color.Black.copy(alpha = 0.75f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = Color.White,
                fontSize = 13.sp,
            )
        }

        // The offline card takes precedence over the P2P connecting spinner.
        if (!online) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(Color.Black.copy(alpha = 0.75f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    "\ud83d\udce1 Sem internet",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    "Aguardando a conexão voltar — continua sozinho.",
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 13.sp,
                )
            }
        } else if (connecting) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(color = AppColors.Accent)
                Text(
                    "Conectando à rede P2P…",
                    modifier = Modifier.padding(top = 10.dp),
                    color = Color.White,
                    fontSize = 13.sp,
                )
                // The seconds counter restarts when the source changes. For example, the second of
                // three sources after 7 s shows "fonte 2 de 3  ·  7s", and a single source shows
                // only the seconds from 5 s on.
                var secs by remember(index) { mutableIntStateOf(0) }
                LaunchedEffect(index) {
                    while (true) {
                        delay(1000L)
                        secs++
                    }
                }
                if (urls.size > 1 || secs >= 5) {
                    Text(
                        (if (urls.size > 1) "fonte ${index + 1} de ${urls.size}" else "") +
                            (if (secs >= 5) "  ·  ${secs}s" else ""),
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 12.sp,
                    )
                }
            }
        }

        val rate = downloadRate
        // The rate badge appears only with controls (VOD) and only while the current URL is P2P.
        if (showControls && rate != null) {
            if (Playback.isP2p(urls.getOrNull(index) ?: "")) {
                // The rate is taken as bytes per second. For example, 500000 × 8 / 1e6 = 4.0 Mbps.
                // The number is formatted in the default locale.
                Text(
                    String.format("P2P %.1f Mbps", rate * 8 / 1E06),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(18.dp)
                        .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 11.sp,
                )
            }
        }
    }
}

private fun onUrlChanged(url: String) {}

private fun emptyAction() {}

/**
 * Remembers whether the user had subtitles on, across players, in private preferences.
 */
private fun DisposableEffectScope.subtitlePrefsEffect(context: Context, player: ExoPlayer): DisposableEffectResult {
    val prefs = context.getSharedPreferences("zenmerio_player", Context.MODE_PRIVATE)
    // Text tracks stay disabled unless subtitles were switched on before.
    if (!prefs.getBoolean("subs_on", false)) {
        // Text tracks are disabled at start unless subs_on was stored as true.
        player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build().let(player::setTrackSelectionParameters)
    }
    val listener = object : Player.Listener {
        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            // Every change to the track selection parameters stores whether text tracks are
            // enabled, so a change in the subtitle menu carries over to the next player.
            prefs.edit().putBoolean("subs_on", C.TRACK_TYPE_TEXT !in parameters.disabledTrackTypes).apply()
        }
    }
    player.addListener(listener)
    return onDispose { player.removeListener(listener) }
}

/**
 * The boost is in millibels: level × 600, so level 2 gives 1200 mB, that is 12 dB. Level 0 creates
 * no enhancer. runCatching leaves playback unboosted when the effect cannot be created for the
 * player's audio session.
 */
private fun DisposableEffectScope.loudnessEffect(loudness: Int, player: ExoPlayer): DisposableEffectResult {
    val enhancer = loudness.takeIf { it > 0 }?.let { runCatching { LoudnessEnhancer(player.audioSessionId).apply { setTargetGain(it * 600); enabled = true } }.getOrNull() }
    // Disposal disables and releases the enhancer. This also happens when the level changes.
    return onDispose { enhancer?.run { enabled = false; release() } }
}

/**
 * A stop-and-reload lifecycle scheme. On ON_STOP the player is stopped and the engines are shut
 * down. On ON_START, returnKey is raised.
 */
private fun DisposableEffectScope.lifecycleEffect(life: LifecycleOwner, background: Boolean, player: ExoPlayer, urls: List<String>, onProgressRef: State<((Long, Long) -> Unit)?>, resumeAt: MutableState<Long>, returnKey: MutableIntState): DisposableEffectResult {
    var wasStopped = false
    val obs = LifecycleEventObserver { _, ev ->
        when (ev) {
            // wasStopped makes a repeated ON_STOP a no-op and restricts the reload on ON_START to
            // a return after this observer's own stop.
            Lifecycle.Event.ON_STOP -> if (!wasStopped) {
                wasStopped = true
                // The position is kept only for media with a known duration.
                val persist = !background && player.duration > 0L
                if (persist) onProgressRef.value?.invoke(player.currentPosition, player.duration)
                // -1 marks that no position is kept, as in VideoPlayer's resumeAt.
                resumeAt.value = if (persist) player.currentPosition else -1L
                player.stop()
                stopEngines(urls)
            }
            Lifecycle.Event.ON_START -> if (wasStopped) {
                wasStopped = false
                // Bumping the key makes the player reload after returning to the foreground.
                returnKey.intValue++
            }
            else -> {}
        }
    }
    life.lifecycle.addObserver(obs)
    return onDispose { life.lifecycle.removeObserver(obs) }
}

internal fun stopEngines(urls: List<String>) { urls.any { it.startsWith("tvbus://", true) }.let { if (it) TvBusEngine.stop() }
    if (urls.any { it.startsWith("tvcar", true) }) TvCarEngine.stop() }

/** PlayerListener ignores errors while playback is stopped or the screen is not started. */
internal fun inBackground(life: LifecycleOwner, stopped: MutableState<Boolean>): Boolean =
    stopped.value || !life.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

/**
 * Playback.activePlayers counts live players across the app. The keep-alive service starts only
 * for lists containing a P2P URL.
 */
private fun DisposableEffectScope.keepAliveEffect(urls: List<String>, context: Context): DisposableEffectResult {
    Playback.activePlayers++
    val hasP2p = urls.any { Playback.isP2p(it) }
    hasP2p.takeIf { it }?.let { KeepAliveService.playing(context) }
    return onDispose {
        // For example, two P2P players give a count of 2. Disposing the first leaves 1 and keeps
        // the service, and disposing the second reaches 0 and stops it.
        Playback.activePlayers--
        if (hasP2p && Playback.activePlayers <= 0) KeepAliveService.stopped()
    }
}

/**
 * A listener variant in which the resume seek happens on READY instead of at load time. It is
 * attached together with its onPlayer callback and removed together with engine shutdown and the
 * release callback.
 */
private fun DisposableEffectScope.listenerEffect(
    player: ExoPlayer, onPlayer: ((ExoPlayer) -> Unit)?, urls: List<String>, resume: Long,
    onErrorRef: State<((String) -> Unit)?>, sourceIndex: MutableIntState, onEndedRef: State<(() -> Unit)?>,
    errorText: MutableState<String?>, resumeOverride: State<Long?>, background: Boolean,
    onTracksRef: State<((ExoPlayer) -> Unit)?>, buffering: MutableState<Boolean>, resumeAt: MutableState<Long>,
    resumed: MutableState<Boolean>, onReadyRef: State<((ExoPlayer) -> Unit)?>, onReleaseRef: State<((ExoPlayer) -> Unit)?>,
): DisposableEffectResult {
    val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Buffering is true only in STATE_BUFFERING and is cleared by any other state.
            buffering.value = playbackState == Player.STATE_BUFFERING
            when (playbackState) {
                Player.STATE_READY -> {
                    errorText.value = null
                    // Resume position priority: a saved resumeAt of 0 or more, then
                    // resumeOverride, then resume. For example, resumeAt -1, override null and
                    // resume 90000 seeks to 90 s.
                    val target = resumeAt.value.takeIf { it >= 0L } ?: resumeOverride.value ?: resume
                    // The resumed flag limits the seek to once. Later READY states after a
                    // rebuffer do not jump back.
                    if (!resumed.value && target > 0L) {
                        resumed.value = true
                        resumeAt.value = -1L
                        player.seekTo(target)
                    }
                    onReadyRef.value?.invoke(player)
                }
                // The end is not reported while in the background.
                Player.STATE_ENDED -> if (!background) onEndedRef.value?.invoke()
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            onTracksRef.value?.invoke(player)
        }

        override fun onPlayerError(error: PlaybackException) {
            // Falls through to the next source before reporting the failure.
            val next = sourceIndex.intValue + 1
            // Moves to the next source while one is left. On the last source the error message, or
            // the error code name when there is no message, is shown and passed to the caller.
            if (next < urls.size) {
                sourceIndex.intValue = next
            } else {
                val message = error.message ?: error.errorCodeName
                errorText.value = message
                onErrorRef.value?.invoke(message)
            }
        }
    }
    player.addListener(listener)
    // The caller gets the player as soon as the listener is attached, not when it becomes ready.
    if (onPlayer != null) onPlayer(player)
    // On disposal the listener is removed before the engines are stopped and the release callback
    // runs.
    return onDispose {
        player.removeListener(listener)
        stopEngines(urls)
        onReleaseRef.value?.invoke(player)
    }
}

private fun createPlayerView(
    player: ExoPlayer, showControls: Boolean, viewRef: MutableState<PlayerView?>, ctx: Context
): PlayerView {
    return PlayerView(ctx).apply {
        // Stored at creation so the key handler can forward keys and check focus.
        viewRef.value = this
        // The controller shows only with showControls. The buffering spinner shows only while
        // playback is wanted, and the next and previous buttons are hidden.
        setPlayer(player); useController = showControls; setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
        setShowSubtitleButton(true); setShowNextButton(false); setShowPreviousButton(false)
        // Focus is requested through post so it runs after the view is attached.
        keepScreenOn = true; setBackgroundColor(android.graphics.Color.BLACK); isFocusable = showControls
        // A controller visibility other than VISIBLE means it was hidden, so focus is taken
        // back for key input.
        if (showControls) { isFocusable = true; isFocusableInTouchMode = true; post { requestFocus() }; setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { if (it != View.VISIBLE) post { requestFocusIfNeeded() } }) }
    }
}

/**
 * The player is reassigned only when it differs, which avoids detaching and reattaching on every
 * recomposition.
 */
private fun updatePlayerView(player: ExoPlayer, showControls: Boolean, view: PlayerView) { player.let { if (view.player != it) view.player = it }; view.useController = showControls }

private fun PlayerView.requestFocusIfNeeded() { if (!hasFocus()) requestFocus() }

/**
 * Builds the player used by each VideoPlayer. HTTP goes through a copy of SecureDns.client with a
 * 20 s connect timeout and a 30 s read timeout, following redirects, including between http and
 * https.
 */
fun buildPlayer(context: Context): ExoPlayer {
    // DefaultDataSource wraps the OkHttp factory, so non-HTTP URIs such as local files can be
    // played as well as network ones.
    val dataSource = SecureDns.client.newBuilder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).followRedirects(true).followSslRedirects(true).build().let { client ->
        OkHttpDataSource.Factory(client).let { httpFactory -> DefaultDataSource.Factory(context, httpFactory) }
    }
    // Buffer limits: at least 15 s and at most 50 s buffered, playback starts with 1 s buffered,
    // and it resumes after a rebuffer with 2 s buffered.
    val loadControl = DefaultLoadControl.Builder()
        .setBufferDurationsMs(15_000, 50_000, 1_000, 2_000).build()
    // Decoder fallback lets the renderers try another decoder when the first one fails to
    // initialise.
    val renderers = DefaultRenderersFactory(context).setEnableDecoderFallback(true)
    return ExoPlayer.Builder(context, renderers)
        .setMediaSourceFactory(DefaultMediaSourceFactory(dataSource, DefaultExtractorsFactory()))
        .setLoadControl(loadControl).build()
}
