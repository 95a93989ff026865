package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
private fun OrganizeFavoritesDialog(model: AppViewModel, onClose: () -> Unit) {
    // Null until the first edit; the field shows it as an empty string.
    var txt by remember { mutableStateOf<String?>(null) }
    // Confirm and dismiss both only call onClose.
    AlertDialog(
        onDismissRequest = onClose, confirmButton = { TextButton(onClick = onClose) { Text("OK") } },
        title = { Text("Organizar favoritos") },
        text = {
            Column {
                Text("Cole a lista de canais (nome, stream_id, category_id). Ignora colunas quando nao forem numericas.")
                OutlinedTextField(value = txt ?: "", onValueChange = { txt = it }, modifier = Modifier.fillMaxWidth().height(100.dp), label = { Text("Lista de canais") })
            }
        }
    )
}

@Composable
internal fun ReplayRow(model: AppViewModel) {
    // recarrega os eventos de replay sempre que reloadToken muda
    val events by produceState(initialValue = emptyList<AppViewModel.LiveEvent>(), model.reloadToken) { value = model.replayEvents() }
    if (events.isEmpty()) return  // sem replay disponivel: nao mostra a secao
    // Formatters are remembered so recomposition reuses them rather than rebuilding them. The day
    // pattern gives e.g. "07/03" and the time pattern "21:30", both in the device's default
    // locale.
    val ui = LocalUi.current; val fmt = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    val df = remember { SimpleDateFormat("dd/MM", Locale.getDefault()) }
    // Start and end padding use the same ui.hPad as ScreenTitle, so the first tile lines up with
    // the headings.
    Column { SectionTitle("Gravações: perdeu o jogo? Veja de novo"); LazyRow(contentPadding = PaddingValues(start = ui.hPad, top = 12.dp, end = ui.hPad, bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
    // Each tile plays the event it shows. The formatters pass to ReplaySupport.replayLine for the
    // date/time line.
    items(events.size) { index -> val ev = events[index]; LiveTile(ev, modifier = Modifier.height(144.dp), compact = true, showEpg = ReplaySupport.replayLine(ev, df, fmt), onClick = { model.playEvent(ev) }) } } }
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
