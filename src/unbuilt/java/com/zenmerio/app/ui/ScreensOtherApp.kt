// Parts of Screens.kt and ScreensKt.4.kt written against another app's model (favoriteCategories,
// playbackLines, publicIp, EliteColors, KeyValue, CacheStore, item.poster/title/isLive, Pill, StatusPill...).
// They stay out of the build: the program builds the copies in ui/Screens.kt that fit its AppViewModel.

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
import androidx.compose.material.icons.automirrored.outlined.LiveTv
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

// from ScreensKt.4.kt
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

// MARK: - Favorites

@Composable
fun FavoritesScreen(model: AppViewModel) {
    // Only channels in the cached channel list can show up here, in that list's order, kept when
    // isFavorite reports them.
    val items = model.cachedChannels().filter { model.isFavorite(it.id) }
    // Whether the manage dialog is open.
    var showOrganize by remember { mutableStateOf(false) }

    LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) {
        item {
            // The subtitle gives a hint when there are no favourites and the saved count
            // otherwise.
            AppSectionHeader(
                title = "Favoritos",
                subtitle = if (items.isEmpty()) "Marque canais ao aplicar filtros em Music, News ou Channels"
                           else "${items.size} canal(is) salvo(s) em TV Channels",
            )
        }
        item {
            Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Organize favoritos", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Spacer(Modifier.weight(1f))
                // The manage chip appears only from two favourites, since reordering needs at
                // least two.
                if (items.size >= 2) {
                    AssistChip(onClick = { showOrganize = true }, label = { Text("Gerenciar") })
                }
            }
        }
        if (items.isEmpty()) {
            item { EmptyState("Nenhum favorito ainda", "Aplique um filtro em Music, News ou Channels e marque os canais mais importantes.", Icons.Outlined.FavoriteBorder) }
        } else {
            // Each favourite appears twice, here as a media row that plays on tap and below as a
            // management row; the "-mgmt" suffix keeps the two keys distinct, since LazyColumn
            // does not accept the same key twice.
            itemsIndexed(items, key = { _, it -> it.id }) { _, item -> MediaRow(item, model) { model.play(item) } }
            item { Divider(Modifier.padding(16.dp)) }
            // Heading for the second list of the same favourites, where the heart removes one.
            item { AppSectionHeader(title = "Favoritos em Music, News e Channels", subtitle = "Toque em ♥ para remover sem un-filtrar a categoria") }
            itemsIndexed(items, key = { _, it -> "${it.id}-mgmt" }) { _, item -> FavoriteChannelRow(item, model) }
        }
    }
    // The dialog also needs two favourites; if the count drops below two it disappears but
    // showOrganize stays true, so it opens again when a second favourite returns.
    if (showOrganize && items.size >= 2) {
        OrganizeFavoritesDialog(model, items) { showOrganize = false }
    }
}

/**
 * One favourite as a dark row: tapping the row plays it, the heart toggles it.
 */
@Composable
private fun FavoriteChannelRow(item: MediaItem, model: AppViewModel) {
    // Read at composition; the heart follows the model only when this row recomposes.
    val isFav = model.isFavorite(item.id)
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).clip(RoundedCornerShape(12.dp)).background(Color.Black)
            .clickable { model.play(item) }.padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The live TV icon marks every row, whatever the item's kind.
        Icon(Icons.Outlined.LiveTv, null, tint = Color.White, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(10.dp))
        Text(item.title, Modifier.weight(1f), color = Color.White, fontWeight = FontWeight.SemiBold)
        // The button toggles, so on a current favourite it removes it.
        IconButton(onClick = { model.toggleFavorite(item) }) {
            Icon(if (isFav) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder, "Favoritar", tint = EliteColors.DangerRed, modifier = Modifier.size(20.dp))
        }
    }
}

/**
 * Draft order and favourite categories for the manage dialog; the order is stored only on
 * "Aplicar", while deleting a category takes effect at once.
 */
@Composable
private fun OrganizeFavoritesDialog(model: AppViewModel, items: List<MediaItem>, onDone: () -> Unit) {
    // Keyed on items, so a changed favourites list resets the draft order to the list's order.
    var orderedIds by remember(items) { mutableStateOf(items.map { it.id }) }
    var newCategory by remember { mutableStateOf("") }
    // A snapshot of the category names, refreshed by hand after each delete.
    val existing = remember { mutableStateOf(model.favoriteCategories()) }

    AlertDialog(
        onDismissRequest = onDone,
        title = { Text("Gerenciar favoritos") },
        text = {
            Column(Modifier.heightIn(max = 400.dp)) {
                Text("Ordem dos canais favoritos", style = MaterialTheme.typography.titleSmall)
                LazyColumn(Modifier.heightIn(max = 180.dp)) {
                    itemsIndexed(orderedIds, key = { _, id -> id }) { index, id ->
                        val item = items.find { it.id == id } ?: return@itemsIndexed
                        Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(item.title, Modifier.weight(1f), maxLines = 1)
                            // Removes the entry and puts it one place up: [a, b, c] at index 2
                            // becomes [a, b], then [a, c, b]; disabled on the first row.
                            IconButton(enabled = index > 0, onClick = {
                                val m = orderedIds.toMutableList(); m.add(index - 1, m.removeAt(index))
                                orderedIds = m
                            }) { Icon(Icons.Filled.KeyboardArrowUp, "Subir") }
                            // Moves one place down: [a, b, c] at index 0 becomes [b, c], then [b,
                            // a, c]; disabled on the last row.
                            IconButton(enabled = index < orderedIds.lastIndex, onClick = {
                                val m = orderedIds.toMutableList(); m.add(index + 1, m.removeAt(index))
                                orderedIds = m
                            }) { Icon(Icons.Filled.KeyboardArrowDown, "Descer") }
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                Text("Categoria personalizada", style = MaterialTheme.typography.titleSmall)
                // The typed name is only stored when "Aplicar" is pressed.
                androidx.compose.material3.OutlinedTextField(
                    value = newCategory,
                    onValueChange = { newCategory = it },
                    label = { Text("Nome da categoria") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                LazyColumn(Modifier.heightIn(max = 120.dp)) {
                    itemsIndexed(existing.value, key = { _, c -> c }) { _, cat ->
                        Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(cat, Modifier.weight(1f))
                            // Deletes in the model right away and reloads the names so the list
                            // follows.
                            IconButton(onClick = {
                                model.deleteFavoriteCategory(cat)
                                existing.value = model.favoriteCategories()
                            }) { Icon(Icons.Filled.Delete, "Excluir", tint = EliteColors.DangerRed) }
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                model.reorderFavoriteChannels(orderedIds)
                if (newCategory.trim().isNotEmpty()) model.createFavoriteCategory(newCategory)
                onDone()
            }) { Text("Aplicar") }
        },
        dismissButton = { TextButton(onClick = onDone) { Text("Fechar") } },
    )
}

// MARK: - Account

@Composable
fun AccountScreen(model: AppViewModel) {
    // Null when there is no session, which puts "-" and "Não informado pelo servidor" in the rows.
    val credential = model.session?.credential
    // The expiry passes through ServerExpirySanitizer, recomputed only when the credential's
    // expiry changes.
    val usableExpiryDate = remember(credential?.expiryDate) {
        ServerExpirySanitizer.usableExpiryDate(credential?.expiryDate)
    }
    // Days left are derived from the usable date; null gives the fallback text.
    val remainingDays = remember(usableExpiryDate) { ServerExpirySanitizer.daysRemaining(usableExpiryDate) }
    // Day, abbreviated month and year in Brazilian Portuguese.
    val expiryFormatter = remember { SimpleDateFormat("d 'de' MMM yyyy", Locale("pt", "BR")) }
    // Playback lines load when a credential appears or changes, never with a null one.
    LaunchedEffect(credential) { if (credential != null) model.loadPlaybackLines() }
    LazyColumn(Modifier.fillMaxSize()) {
        item { AppSectionHeader("Conta") }
        item {
            Card(Modifier.padding(16.dp), colors = CardDefaults.cardColors(containerColor = EliteColors.Panel)) {
                Column(Modifier.padding(16.dp)) {
                    Text(credential?.host ?: "-", fontWeight = FontWeight.Bold)
                    Text(credential?.baseUrl ?: "-", color = EliteColors.Muted, style = MaterialTheme.typography.bodySmall)
                    Spacer(Modifier.height(10.dp))
                    KeyValue("Plano", credential?.planName ?: "Conectado")
                    val expiryText = remember(usableExpiryDate) {
                        // The value is handed to Date as epoch milliseconds.
                        usableExpiryDate?.let { "Até ${expiryFormatter.format(Date(it))}" } ?: "Não informado pelo servidor"
                    }
                    KeyValue("Vencimento", expiryText)
                    KeyValue("Faltam", remainingDays?.let { "$it dias" } ?: "Não informado pelo servidor")
                    KeyValue("Voando", if (model.flightMode) "ON" else "OFF")
                    TextButton(onClick = model::showFlightSetup) { Text("Configurar Voando") }
                }
            }
        }
        item {
            // Local copy of the limit, replaced by what Verificar, IP Web or the reconnect button
            // return.
            var limit by remember { mutableStateOf(model.playbackLimit) }
            var feedback by remember { mutableStateOf<String?>(null) }
            val lines = model.playbackLines
            // Used connections are the lines whose status is IN_USE; the text reads that count
            // "de" the limit.
            val usedLines = lines.count { it.status == MediaLineStatus.IN_USE }
            // Falls back to the first line when no line matches the selected id.
            val selectedLine = lines.find { it.id == model.selectedPlaybackLineId } ?: lines.firstOrNull()
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                AppSectionHeader("Limites de reprodução", "Status carregado da conta. Verifique as conexões ativas antes de matar IP ou player.")
                Card(colors = CardDefaults.cardColors(containerColor = EliteColors.Panel), modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        KeyValue("Conexões usadas", "$usedLines de ${limit.actualLimit}")
                        // Without lines, the server is the host part of the credential's base URL.
                        KeyValue("Servidor", lines.firstOrNull()?.displayServer ?: hostOnly(credential?.baseUrl))
                        // Without a matching line the label shows the selected id, or 1 when none
                        // is set.
                        KeyValue("Linha ativa", selectedLine?.label ?: "Servidor #${model.selectedPlaybackLineId ?: 1}")
                        KeyValue("IP externo", model.publicIp ?: "Ainda não carregado — toque em Verificar")
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            OutlinedButton(onClick = { limit = model.refreshPlaybackLimit() }) { Text("Verificar") }
                            // Once the public IP is loaded, the callback reads the model's limit
                            // again.
                            OutlinedButton(onClick = { model.loadPublicIp { limit = model.playbackLimit } }) { Text("IP Web") }
                        }
                        Button(onClick = { limit = model.reconnectAll(); feedback = "Todas as conexões serão refeitas." }, modifier = Modifier.fillMaxWidth()) { Text("Refazer todas as conexões") }
                        feedback?.let { Text(it, color = EliteColors.TextSecondary, style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
        }
        item {
            // This section starts from an empty UserLimit and reads its lines from CacheStore.
            var limit by remember { mutableStateOf(UserLimit()) }
            var lines by remember { mutableStateOf(CacheStore(model.context).line()) }
            var feedback by remember { mutableStateOf<String?>(null) }
            // Recomputed when the limit or the line list changes.
            val connected = remember(limit, lines) { lines.count { it.status == MediaLineStatus.IN_USE } }
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                AppSectionHeader("Conexões ativas da conta", "Tabela completa do Core Data com servidor, IP, vídeo atual e ação de mostrar/matar.")
                Card(colors = CardDefaults.cardColors(containerColor = EliteColors.Panel), modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // "Indefinido" stands in while the limit has no value.
                        KeyValue("Limite atual", "$connected de ${limit.actualLimit ?: "Indefinido"}")
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Refreshes the limit and re-reads the lines from CacheStore, ending
                            // with the updated message.
                            OutlinedButton(onClick = { feedback = "Atualizando após ${Random.nextInt(700, 1601)} ms."; limit = model.refreshPlaybackLimit(); lines = CacheStore(model.context).line(); feedback = "Conexões atualizadas." }) { Text("Atualizar") }
                            // Shows the IP returned by the model or a not-available message.
                            OutlinedButton(onClick = { model.loadPublicIp { feedback = it ?: "IP não disponível." } }) { Text("IP Web") }
                        }
                        lines.forEach { item ->
                            Card(colors = CardDefaults.cardColors(containerColor = EliteColors.Background), modifier = Modifier.fillMaxWidth()) {
                                Column(Modifier.padding(10.dp)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text("${item.label} • ${if (item.status == MediaLineStatus.IN_USE) "Ocupado" else "Livre"}", fontWeight = FontWeight.SemiBold)
                                        Spacer(Modifier.weight(1f))
                                        // The button appears only on lines in use.
                                        if (item.status == MediaLineStatus.IN_USE) TextButton({ feedback = "Sinal de encerramento enviado para ${item.label}." }) { Text("Matar") }
                                    }
                                    KeyValue("Servidor / IP", item.displayServer)
                                    KeyValue("Assistindo", item.displayTitle)
                                }
                            }
                        }
                        feedback?.let { Text(it, color = EliteColors.TextSecondary, style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
        }
        item { AppSectionHeader("Categorias ocultas", "Gerencie Music, Série, Filme, News e Canais por tipo de conteúdo") }
        // Keyed by the kind's raw value; a divider goes between rows but not after the last.
        AccountVisibilityRows.forEachIndexed { index, kind -> item(kind.rawValue) { VisibilityRow(model, kind); if (index < AccountVisibilityRows.lastIndex) Divider() } }
        item { AppSectionHeader("Conteúdo adulto", "PIN padrão: 0000. A opção de ocultar fica nas Configurações.") }
        // editPin returning null shows nothing; true and false pick the success or minimum-length
        // message.
        item { AccountActionRow("Editar PIN") { val positive = model.editPin("Editar PIN", "PIN ainda não foi criado.") ?: return@AccountActionRow; model.showMessage(if (positive) "Novo PIN definido." else "PIN mínimo: 4 dígitos.") } }
        item { Divider() }
        item { AccountActionRow("Sobre o player") { model.showMessage("Core Player: LibVLC no iOS/iPadOS; Media3/ExoPlayer no Android.", "Sobre o player") } }
        item { Divider() }
        item {
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("Política de Privacidade (LGPD)", fontWeight = FontWeight.Bold)
                Text("Dados locais: credenciais e cache no armazenamento privado do app. Nenhum dado é enviado a servidores além do provedor IPTV configurado. Solicitação de exclusão: remova o app ou use Sair da conta.")
            }
        }
        // The logout row is drawn in the danger colour, with bottom space that clears the
        // navigation bar.
        item { Spacer(Modifier.height(12.dp)); AccountActionRow("Sair da conta", EliteColors.DangerRed) { model.logout() }; Spacer(Modifier.navigationBarsPadding().height(24.dp)) }
    }
}

/**
 * A switch for hiding one media kind, showing its display and library names.
 */
@Composable
private fun VisibilityRow(model: AppViewModel, kind: MediaKind) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) { Text(kind.displayName, fontWeight = FontWeight.SemiBold); Text(kind.libraryName, color = EliteColors.Muted, style = MaterialTheme.typography.bodySmall) }
        val sessionKey = sessionKey(model)
        // Local mirror keyed by session and kind, so a new session reads the stored value again.
        var hidden by remember(sessionKey, kind) { mutableStateOf(model.isHidden(kind)) }
        Switch(hidden, { hide ->
            model.setHidden(kind, hide)
            // Reads the value back after setting it, so the switch shows what the model actually
            // stored.
            hidden = model.isHidden(kind)
        })
    }
}

/**
 * Clickable row with a tinted title and a chevron at its end.
 */
@Composable
private fun AccountActionRow(title: String, tint: Color = MaterialTheme.colorScheme.primary, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), color = tint, fontWeight = FontWeight.Medium)
        // The down arrow turned by -90 degrees points to the right as a chevron.
        Icon(Icons.Outlined.KeyboardArrowDown, null, tint = EliteColors.Muted, modifier = Modifier.graphicsLayer { rotationZ = -90f })
    }
}


// ScreensKt.4.kt
@Composable
internal fun Hero(model: AppViewModel, item: MediaItem) {
    val playFocus = remember { FocusRequester() }
    // Focus goes to the first button each time a new item is shown; a failed request is dropped.
    LaunchedEffect(item.id) { runCatching { playFocus.requestFocus() } }
    Box(
        Modifier.fillMaxWidth().height(if (Tv.isTv) 260.dp else 200.dp).padding(horizontal = 36.dp)
            .clip(RoundedCornerShape(26.dp))
    ) {
        // Without a poster a gradient fills the banner.
        if (item.poster.isNotEmpty()) AsyncImage(model = item.poster, contentDescription = item.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        else Box(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(Gold, Amber))))
        // Fades to the background colour at the bottom so the text stays readable.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to Color.Transparent, 1f to Bg)))
        Column(Modifier.align(Alignment.BottomStart).padding(26.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.padding(end = 10.dp)) { StatusPill("● الأكثر مشاهدة") }
                // An empty category gets a default label.
                Text(item.category.ifEmpty { "عام" }, color = AppColors.Text2, fontSize = 16.sp)
            }
            Text(item.title, color = Txt, fontSize = 36.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.widthIn(max = 760.dp).padding(top = 8.dp))
            Row(Modifier.padding(top = 14.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // First button: opens the item, with icon and label depending on whether it is
                // live; h is true while focused and swaps the colours.
                Focusable(shape = RoundedCornerShape(10.dp), unfocusedBorder = Color.Transparent, modifier = Modifier.focusRequester(playFocus), onClick = { model.open(item) }) { h ->
                    val icon = if (item.isLive) Icons.Filled.PlayArrow else Icons.Filled.Info
                    Row(Modifier.background(if (h) AppColors.Accent else Color(0x00FFFFFF)).padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(icon, null, tint = if (h) Bg else Txt)
                        Text(" ${if (item.isLive) "شاهد المباراة" else "المزيد عن العمل"}", color = if (h) Bg else Txt, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                    }
                }
                // Second button: on a current favourite it opens favourite organising, otherwise
                // it adds the item.
                Focusable(shape = RoundedCornerShape(10.dp), unfocusedBorder = Color.Transparent, onClick = {
                    if (model.isFavorite(item.id)) { model.organizeFavorites() } else model.toggleFavorite(item)
                }) { h ->
                    Pill(if (model.isFavorite(item.id)) "۞ مفضلتي" else "＋ المفضلة", primary = h)
                }
                // Third button only for items that are not live, playing them directly.
                if (!item.isLive) {
                    Focusable(shape = RoundedCornerShape(10.dp), unfocusedBorder = Color.Transparent, onClick = { model.playDirect(item) }) { h ->
                        Pill("▶ مباشرة", primary = h)
                    }
                }
            }
        }
    }
}
