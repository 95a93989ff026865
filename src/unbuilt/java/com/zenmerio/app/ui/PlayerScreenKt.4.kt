package com.zenmerio.app.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.zenmerio.app.net.NetMonitor
import com.zenmerio.app.p2p.Playback
import com.zenmerio.app.p2p.TvBusEngine
import com.zenmerio.app.p2p.TvCarEngine
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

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
    repeatMode: Int = 0,
    onPlayerReady: ((ExoPlayer) -> Unit)? = null,
    onBufferingChange: ((Boolean) -> Unit)? = null,
    onSlow: ((String) -> Unit)? = null,
    onResult: ((Boolean, Int, Long, String) -> Unit)? = null,
    onPlayingChange: ((Boolean) -> Unit)? = null,
) {
    val context = LocalContext.current
    val currentOnProgress by rememberUpdatedState(onProgress)
    var notice by remember(urls) { mutableStateOf<String?>(null) }
    val isLiveP2p = remember(urls) { urls.any { it.startsWith("tvbus://", ignoreCase = true) } }
    val currentOnError by rememberUpdatedState(onError)
    val currentOnEnded by rememberUpdatedState(onEnded)
    // Keyed on urls: a new list builds a fresh player, and the DisposableEffect on player releases
    // the old one.
    val player = remember(urls) { buildPlayer(context) }
    var index by remember(urls) { mutableIntStateOf(0) }
    var connecting by remember(urls) { mutableStateOf(false) }
    val downloadRate by TvCarEngine.downloadRate.collectAsState()
    var session by remember(urls) { mutableIntStateOf(0) }
    var resumeAt by remember(urls) { mutableStateOf(-1L) }
    val currentOnBufferingChange by rememberUpdatedState(onBufferingChange)
    val currentOnResult by rememberUpdatedState(onResult)
    // Reset per session, so success or failure is reported at most once per load attempt.
    var resultSent by remember(urls, session) { mutableStateOf(false) }
    val sessionStart = remember(urls, session) { System.currentTimeMillis() }
    val online by NetMonitor.online.collectAsState()
    var waitingNet by remember(urls) { mutableStateOf(false) }

    // When the connection comes back, remember the position (VOD) and start a new session.
    LaunchedEffect(online) {
        if (!online) {
            waitingNet = true
            return@LaunchedEffect
        }
        // Only a drop seen while this player was active triggers a restart; the first online value
        // after composition does nothing.
        if (!waitingNet) return@LaunchedEffect
        waitingNet = false
        notice = "Internet voltou — reconectando…"
        // Gives the restored connection time to settle before reloading.
        delay(1500L)
        // The position is kept only for VOD with a known duration and a nonzero position; live
        // streams restart at the live edge.
        if (!isLiveP2p && player.duration > 0L && player.currentPosition > 0L) {
            resumeAt = player.currentPosition
        }
        if (isLiveP2p) {
            TvBusEngine.forgetChannel()
        }
        session++
    }

    // Resolves the current source and loads it, falling back to the next source on failure.
    LaunchedEffect(player, index, session) {
        val url = urls.getOrNull(index)
        if (url == null) {
            val message = if (urls.isEmpty()) {
                "Nenhuma fonte de reprodução disponível."
            } else {
                "Erro ao reproduzir."
            }
            if (!resultSent) {
                resultSent = true
                currentOnResult?.invoke(false, index, 0L, message)
            }
            currentOnError(message)
            return@LaunchedEffect
        }
        connecting = Playback.isP2p(url)
        val resolved = try {
            // The second argument is true for every source after the first.
            Playback.resolve(url, index > 0)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            connecting = false
            // Going offline during resolve does not use up a source: the connectivity effect
            // starts a new session when the network returns.
            if (!NetMonitor.online.value) {
                waitingNet = true
                return@LaunchedEffect
            }
            if (index + 1 < urls.size) {
                notice = "Fonte ${index + 1} indisponível — tentando ${index + 2} de ${urls.size}…"
                index++
            } else {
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
        // The subtitle type comes from the extension after stripping any query, e.g. "pt.srt?x=1"
        // gives "srt" and so application/x-subrip. Unknown extensions are dropped.
        val subtitleConfigurations = subtitles.mapNotNull { (label, subtitleUrl) ->
            val mimeType = when (subtitleUrl.substringBefore('?').substringAfterLast('.').lowercase(Locale.ROOT)) {
                "vtt", "webvtt" -> "text/vtt"
                "srt" -> "application/x-subrip"
                "ass", "ssa" -> "text/x-ssa"
                "ttml", "xml", "dfxp" -> "application/ttml+xml"
                else -> null
            } ?: return@mapNotNull null
            MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
                .setMimeType(mimeType)
                .setLanguage(label)
                .setLabel(label)
                .build()
        }
        player.setMediaItem(
            MediaItem.Builder()
                .setUri(resolved)
                .setSubtitleConfigurations(subtitleConfigurations)
                .build()
        )
        player.prepare()
        // A saved resume position (-1 when none) takes priority over startMs; a start of 0 needs
        // no seek.
        val startAt = if (resumeAt >= 0L) resumeAt else startMs
        if (startAt > 0L) {
            player.seekTo(startAt)
        }
        player.playWhenReady = true
    }

    val currentOnSlow by rememberUpdatedState(onSlow)
    val currentOnPlayingChange by rememberUpdatedState(onPlayingChange)
    val slowLifecycle = LocalLifecycleOwner.current

    // Reports a slow connection once the player has been stuck connecting for 45 s while visible and online.
    LaunchedEffect(urls, session) {
        var stuckSeconds = 0
        var reported = false
        while (!reported) {
            delay(1000L)
            val visible = slowLifecycle.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            // Idle with playWhenReady set also counts as waiting, covering the gap before prepare
            // takes effect.
            val waiting = connecting || (player.playbackState == Player.STATE_IDLE && player.playWhenReady)
            if (visible && NetMonitor.online.value && waiting) {
                // Hidden, offline or not-waiting seconds reset the count, so 45 consecutive
                // seconds are needed. At most one report per session.
                stuckSeconds++
            } else {
                stuckSeconds = 0
            }
            if (stuckSeconds >= 45) {
                currentOnSlow?.invoke("Conectando há mais de 45 s (fonte ${index + 1} de ${urls.size})")
                reported = true
            }
        }
    }

    LaunchedEffect(notice) {
        if (notice != null) {
            // Each new notice text restarts this timer; the notice disappears 6 s after the last
            // change.
            delay(6000L)
            notice = null
        }
    }

    // Live P2P watchdog: restarts a frozen stream and switches source after long buffering.
    LaunchedEffect(player, index) {
        if (!isLiveP2p) return@LaunchedEffect
        var lastRestart = 0L
        var bufferingSince = 0L
        while (true) {
            delay(2000L)
            val hlsLastConn = TvBusEngine.hlsLastConn.value
            // Restarts are throttled to one per 30 s. lastRestart starts at 0, so the first can
            // happen immediately.
            if (player.playWhenReady && hlsLastConn > 12 && System.currentTimeMillis() - lastRestart > 30000L) {
                lastRestart = System.currentTimeMillis()
                notice = "Imagem travou — reiniciando o player…"
                player.seekToDefaultPosition()
                player.prepare()
            } else if (!NetMonitor.online.value || !player.playWhenReady ||
                player.playbackState != Player.STATE_BUFFERING
            ) {
                bufferingSince = 0L
            } else {
                // Marks the start of an unbroken buffering stretch; any non-buffering tick resets
                // it.
                if (bufferingSince == 0L) {
                    bufferingSince = System.currentTimeMillis()
                }
                // After 15 s of continuous buffering while online, move to the next source if one
                // exists. Returning is enough, because the index change relaunches this effect.
                if (System.currentTimeMillis() - bufferingSince > 15000L && index + 1 < urls.size) {
                    notice = "Sinal caiu — trocando para a fonte ${index + 2} de ${urls.size}…"
                    index++
                    return@LaunchedEffect
                }
            }
        }
    }

    LaunchedEffect(player) {
        if (onProgress == null) return@LaunchedEffect
        while (true) {
            delay(10000L)
            if (player.duration > 0L && player.isPlaying) {
                currentOnProgress?.invoke(player.currentPosition, player.duration)
            }
        }
    }

    DisposableEffect(player) {
        val window = (context as? Activity)?.window
        // The screen stays on for as long as this player exists.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // The player is released here whenever urls change or the composable leaves.
            player.release()
        }
    }

    DisposableEffect(player, repeatMode) {
        player.repeatMode = repeatMode
        onDispose { }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(player, lifecycleOwner) {
        var stopped = false
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    // Only a stop seen by this observer makes the next ON_START act.
                    stopped = true
                    // VOD position is saved so a later reload resumes there, and progress is
                    // reported before going to the background.
                    if (!isLiveP2p && player.duration > 0L) {
                        resumeAt = player.currentPosition
                        currentOnProgress?.invoke(player.currentPosition, player.duration)
                    }
                    player.pause()
                }
                Lifecycle.Event.ON_START -> {
                    if (stopped) {
                        stopped = false
                        // A paused live P2P stream is stale on return, so a new session reloads it
                        // rather than resuming.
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

    DisposableEffect(player) {
        onDispose {
            // Any P2P source in the list leaves a channel to forget when the player goes away.
            if (urls.any { Playback.isP2p(it) }) {
                TvBusEngine.forgetChannel()
            }
        }
    }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Called on every state change: true only while buffering, false for all other
                // states.
                currentOnBufferingChange?.invoke(playbackState == Player.STATE_BUFFERING)
                if (playbackState == Player.STATE_READY) {
                    waitingNet = false
                    // Once playing, the resume point is cleared so later reloads do not seek back
                    // to it.
                    resumeAt = -1L
                    onPlayerReady?.invoke(player)
                    if (!resultSent) {
                        resultSent = true
                        // Reports success once per session, with the time in ms since the session
                        // began.
                        currentOnResult?.invoke(true, index, System.currentTimeMillis() - sessionStart, "")
                    }
                } else if (playbackState == Player.STATE_ENDED && !isLiveP2p) {
                    // Reports the full duration as progress so the end is recorded.
                    currentOnProgress?.invoke(player.duration, player.duration)
                    currentOnEnded()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                currentOnPlayingChange?.invoke(isPlaying)
            }

            override fun onPlayerError(error: PlaybackException) {
                // An error while offline does not use up a source; reconnection starts a new
                // session.
                if (!NetMonitor.online.value) {
                    waitingNet = true
                    return
                }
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

    var viewRef by remember { mutableStateOf<PlayerView?>(null) }

    Box(
        modifier = modifier.onPreviewKeyEvent { event ->
            // Forwards keys to the player view while it does not have focus, so its controls react.
            val view = viewRef
            if (showControls && view != null && !view.hasFocus()) {
                if (event.key == Key.Back) {
                    // Back is never taken here, so outer handlers still receive it.
                    return@onPreviewKeyEvent false
                }
                // Focus is requested first so the controls react to the forwarded key; any failure
                // is ignored.
                runCatching { view.requestFocus() }
                view.dispatchKeyEvent(event.nativeKeyEvent)
                true
            } else {
                false
            }
        },
        contentAlignment = Alignment.TopCenter,
    ) {
        AndroidView(
            factory = { viewContext ->
                PlayerView(viewContext).also { view ->
                    view.player = player
                    view.useController = showControls
                    viewRef = view
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                view.player = player
                view.useController = showControls
            },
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
                // Reset for each source, so the elapsed time shown counts from the current source.
                var secs by remember(index) { mutableIntStateOf(0) }
                LaunchedEffect(index) {
                    while (true) {
                        delay(1000L)
                        secs++
                    }
                }
                // With one source the counter appears only after 5 s, e.g. "fonte 2 de 3  ·  7s".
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
        if (showControls && rate != null) {
            if (Playback.isP2p(urls.getOrNull(index) ?: "")) {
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

private fun buildPlayer(context: Context): ExoPlayer =
    ExoPlayer.Builder(context).build()
