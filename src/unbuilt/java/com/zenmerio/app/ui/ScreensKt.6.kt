package com.zenmerio.app.ui

import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import kotlinx.coroutines.coroutineScope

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

@Composable
fun SearchScreen(vm: AppViewModel) {
    val ui = LocalUi.current
    val searchQuery = remember { mutableStateOf("") }
    val searchActive = remember { mutableStateOf(false) }
    val liveResults = remember { mutableStateOf(emptyList<MediaItem>()) }
    val vodResults = remember { mutableStateOf(emptyList<MediaItem>()) }
    // Keyed on the query text, so each keystroke cancels the running effect and starts a new one.
    // A search only runs once typing pauses past the delay below.
    LaunchedEffect(getSearchQuery(searchQuery)) {
        val trimmed = getSearchQuery(searchQuery).trim()
        // Fewer than two characters after trimming clears both lists and the spinner without
        // searching. For example, " a " trims to "a" and clears them.
        if (trimmed.length < 2) {
            setLiveResults(liveResults, emptyList<MediaItem>())
            setVodResults(vodResults, emptyList<MediaItem>())
            setSearchActive(searchActive, false)
            return@LaunchedEffect
        }
        // Debounce typing before searching
        kotlinx.coroutines.delay(350)
        setSearchActive(searchActive, true)
        try {
            coroutineScope {
                // The term is lowercased once, so matching is a case-insensitive substring test.
                val lower = trimmed.lowercase()
                setLiveResults(
                    liveResults,
                    vm.channels
                        .filter {
                            // A channel matches on its title or on either EPG text.
                            it.title.lowercase().contains(lower) ||
                                it.epgNow.lowercase().contains(lower) ||
                                it.epgNext.lowercase().contains(lower)
                        }
                )
                setVodResults(
                    vodResults,
                    (vm.movies + vm.series)
                        .filter {
                            // A null plot never matches, because only a true comparison counts.
                            it.title.lowercase().contains(lower) ||
                                it.plot?.lowercase()?.contains(lower) == true
                        }
                )
            }
        } finally {
            // Clears the spinner whether the filtering finishes or throws.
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
            // Built once per composition lifetime and requests Brazilian Portuguese free-form
            // speech.
            val voiceIntent = remember {
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR")
                    .putExtra(RecognizerIntent.EXTRA_PROMPT, "Diga o nome do canal, filme ou série")
            }
            // Checked once and remembered. If no activity handles speech recognition, or the
            // lookup throws, the button is hidden and view model requests are ignored.
            val voiceAvailable = remember {
                runCatching {
                    voiceIntent.resolveActivity(context.packageManager) != null
                }.getOrDefault(false)
            }
            val launcher = androidx.activity.result.contract.ActivityResultContracts
                .StartActivityForResult()
            val voiceLauncher = rememberLauncherForActivityResult(launcher) { result ->
                val spoken = result.data
                    ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    ?.firstOrNull()
                // Only the first recognized alternative is used. A cancelled or empty result
                // leaves the query unchanged. Setting the query starts a new search through the
                // effect above.
                if (spoken != null) setSearchQuery(searchQuery, spoken)
            }
            // Starts voice input when the view model requests it
            LaunchedEffect(vm.voiceRequest) {
                // A value of zero or less never launches. Each change to a positive value opens
                // the recognizer once, and only if one is installed.
                if (vm.voiceRequest > 0 && voiceAvailable) {
                    runCatching {
                        // A launch failure is swallowed, so a missing recognizer cannot crash the
                        // screen.
                        voiceLauncher.launch(voiceIntent)
                    }
                }
            }
            if (voiceAvailable) {
                Spacer(Modifier.width(10.dp))
                AppButton(
                    "Voz",
                    {
                        runCatching {
                            voiceLauncher.launch(voiceIntent)
                        }
                    },
                    Modifier,
                    Icons.Filled.Mic,
                    false
                )
            }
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
            // Both rows are always emitted, even when their result lists are empty.
            item {
                CategoryRow(
                    title = "Canais ao vivo",
                    subtitle = null,
                    items = getLiveResults(liveResults)
                ) {
                    MediaCard(
                        stream = it,
                        model = vm
                    )
                }
            }
            item {
                CategoryRow(
                    title = "Filmes e séries",
                    subtitle = null,
                    items = getVodResults(vodResults)
                ) {
                    MediaCard(
                        stream = it,
                        model = vm
                    )
                }
            }
        }
    }
}
