/*
 * Shared Compose building blocks for a media app that runs on TV (D-pad focus) and on touch
 * devices. Focusable is the base: one interaction source drives a scale animation, a focus border
 * and the clickable, and the content lambda gets an active flag; AppButton, BackButton, ListRow,
 * the section arrow, poster cards and the PIN keypad are all built on it. CategoryRow fetches a
 * category through the view model, shows RowPlaceholder while the list is null, and passes
 * non-empty lists to MediaRow, which lays out PosterCards. Focus restore goes through the shared
 * vm.focusRestoreId: the card or "see all" arrow whose id matches it requests focus after a short
 * delay and then sets it to null, so it is used once. On TV, SearchField switches between a
 * focusable read-only display and a real text field.
 */
package com.zenmerio.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Route
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory
import kotlinx.coroutines.delay

// Componentes base compartilhados entre todas as telas.

/** Área clicável e focável que cresce e ganha borda quando focada. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Focusable(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    shape: Shape = RoundedCornerShape(8.dp),
    scale: Float = 1.06f,
    content: @Composable BoxScope.(focused: Boolean) -> Unit,
) {
    // The same interaction source is handed to combinedClickable and to both collectors, so focus
    // and press events from the clickable drive the scale and border state.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val pressed by interaction.collectIsPressedAsState()
    // Press counts as active so touch devices, where nothing takes focus, also get the grow
    // effect; content receives this active flag, not only focus, whatever its parameter is called.
    val active = focused || pressed
    // Animates toward the target rather than jumping, e.g. from 1.0 to the default 1.06 on focus
    // and back to 1.0 when focus and press both end.
    val animatedScale by animateFloatAsState(if (active) scale else 1f)
    Box(
        modifier
            .graphicsLayer {
                scaleX = animatedScale
                scaleY = animatedScale
            }
            .then(if (focused) Modifier.border(2.dp, Color.White, shape) else Modifier)
            .clip(shape)
            .combinedClickable(
                interactionSource = interaction,
                indication = LocalIndication.current,
                onLongClick = onLongClick,
                onClick = onClick,
            ),
    ) { content(active) }
}

/** Botão com texto e ícone opcional. */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    primary: Boolean = true,
    color: Color? = null,
    compact: Boolean = false,
) {
    // The lambda value is Focusable's active flag, so colours invert on focus or press: white
    // background with black icon and text.
    Focusable(onClick, modifier, shape = RoundedCornerShape(6.dp), scale = 1.08f) { focused ->
        val background = color ?: if (primary) AppColors.accent else AppColors.card
        Row(
            Modifier
                .background(if (focused) Color.White else background)
                .padding(horizontal = if (compact) 12.dp else 20.dp, vertical = if (compact) 8.dp else 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(icon, null, Modifier.size(18.dp), tint = if (focused) Color.Black else Color.White)
                Spacer(Modifier.width(8.dp))
            }
            Text(text, color = if (focused) Color.Black else Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** Linha de poster/thumbnail. Itens de LIVE usam cards horizontais. */
@Composable
fun PosterCard(item: MediaItem, vm: AppViewModel, posterWidth: Dp = LocalUi.current.poster) {
    // Lite mode drops the live gradient, the new-episode badge, the favourite heart and the rating
    // chip, and keeps only the background, image or name.
    val lite = LocalUi.current.lite
    val isLiveCard = item.kind == MediaKind.LIVE
    // Live cards are wide and short, other kinds are portrait; with a 100dp poster width a live
    // card is 135dp by 78dp and any other card 100dp by 150dp.
    val width = if (isLiveCard) posterWidth * 1.35f else posterWidth
    val height = if (isLiveCard) posterWidth * 0.78f else posterWidth * 1.5f
    val favorite = vm.isFavorite(item)
    val restoreFocus = remember { FocusRequester() }

    // Only the card whose id matches vm.focusRestoreId starts the effect. The 80 ms delay gives it
    // time to be placed first, runCatching absorbs a failed request, and the id is cleared either
    // way so no other card repeats the attempt.
    if (vm.focusRestoreId == item.id) {
        LaunchedEffect(Unit) {
            delay(80)
            runCatching { restoreFocus.requestFocus() }
            vm.focusRestoreId = null
        }
    }

    // The column is as wide as the card, so the title below is cut with an ellipsis at card width.
    Column(Modifier.width(width)) {
        Focusable(
            modifier = Modifier.size(width, height).focusRequester(restoreFocus),
            onClick = { vm.open(item) },
            onLongClick = { vm.toggleFavorite(item) },
        ) { _ ->
            val background: Brush = if (isLiveCard && !lite) {
                Brush.verticalGradient(listOf(Color(0xFF333338), Color(0xFF1A1A1E)))
            } else {
                SolidColor(if (isLiveCard) Color(0xFF26262B) else AppColors.card)
            }
            Box(Modifier.fillMaxSize().background(background))
            if (item.imageUrl != null) {
                // Live logos use Fit inside 12dp padding so the whole logo stays visible; posters
                // use Crop to fill the card edge to edge.
                AsyncImage(
                    item.imageUrl,
                    item.name,
                    modifier = Modifier.fillMaxSize().padding(if (isLiveCard) 12.dp else 0.dp),
                    contentScale = if (isLiveCard) ContentScale.Fit else ContentScale.Crop,
                )
            } else {
                // With no image URL the card shows its name centred, so it is never blank.
                Text(item.name, color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp, fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center, modifier = Modifier.align(Alignment.Center).padding(8.dp))
            }
            // Só recalcula quando o item, as informações ou o modo lite mudam.
            val hasNew = remember(item.id, vm.infoVersion, lite) {
                // The && chain short-circuits, so hasNewEpisodes runs only for series and never in
                // lite mode.
                !lite && item.kind == MediaKind.SERIES && vm.hasNewEpisodes(item)
            }
            if (hasNew) {
                Text("NOVO EPISÓDIO", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.ExtraBold,
                    modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).background(AppColors.accent, RoundedCornerShape(4.dp)).padding(horizontal = 5.dp, vertical = 2.dp))
            }
            // The favourite heart is read from vm.isFavorite above; long-pressing the card toggles
            // it.
            if (favorite && !lite) {
                Icon(Icons.Filled.Favorite, null,
                    Modifier.align(Alignment.TopStart).padding(6.dp).background(Color.Black.copy(alpha = 0.6f), CircleShape).padding(4.dp).size(12.dp),
                    tint = AppColors.accent2)
            }
            if (!lite) {
                val rating = item.ratingValue
                if (rating != null) {
                    // The rating chip moves to the bottom-right corner when the new-episode badge
                    // already holds the top-right one.
                    Row(
                        Modifier.align(if (hasNew) Alignment.BottomEnd else Alignment.TopEnd).padding(6.dp).background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(50)).padding(horizontal = 6.dp, vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.Star, null, Modifier.size(11.dp), tint = Color(0xFFFFD54F))
                        // Formatting uses the default locale, so 8.46 shows as " 8.5", or " 8,5"
                        // where the comma is the decimal mark; the leading space separates it from
                        // the star.
                        Text(" %.1f".format(rating), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
        // The title under the card is kept to one line so every card in a row has the same height.
        Text(item.name, color = AppColors.text2, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp))
    }
}

/** Cabeçalho de seção com ação opcional focável. */
@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier, action: (() -> Unit)? = null, actionModifier: Modifier = Modifier) {
    // The row is padded with the screen's horizontal padding so the title lines up with the first
    // card of a LazyRow below it.
    val ui = LocalUi.current
    Row(modifier.padding(horizontal = ui.hPad), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the title all remaining width, pushing the arrow to the end and
        // ellipsizing long titles instead of squeezing it.
        Text(text, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1,
            overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
        if (action != null) {
            Spacer(Modifier.width(12.dp))
            // actionModifier is applied only here, so a FocusRequester passed in by MediaRow has
            // effect only when an action exists.
            Focusable(onClick = action, shape = RoundedCornerShape(4.dp), modifier = actionModifier) { Text("›", color = AppColors.accent, fontSize = 20.sp) }
        }
    }
}

/** Fundo com imagem e gradientes que escurecem as bordas. */
@Composable
fun Backdrop(imageUrl: String?, height: Dp, modifier: Modifier = Modifier) {
    // Layers are drawn in order: image or plain card fill, then a vertical fade, then a horizontal
    // fade on top.
    Box(modifier.fillMaxWidth().height(height)) {
        if (imageUrl != null) {
            AsyncImage(
                imageUrl,
                null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            Box(Modifier.fillMaxSize().background(AppColors.card, RectangleShape))
        }
        // Transparent at the top, 55% background in the middle and solid background at the bottom,
        // so the lower edge blends into the screen.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(
            listOf(Color.Transparent, AppColors.bg.copy(alpha = 0.55f), AppColors.bg))))
        // Darkens the left side at 85% background and fades to clear on the right, keeping text
        // placed over the left readable.
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(
            listOf(AppColors.bg.copy(alpha = 0.85f), Color.Transparent))))
    }
}

/** Botão voltar. */
@Composable
fun BackButton(vm: AppViewModel, modifier: Modifier = Modifier) {
    // Navigates back through vm.pop(); the larger 1.12 scale makes the small circular target easy
    // to see when focused.
    Focusable(onClick = { vm.pop() }, modifier = modifier, shape = CircleShape, scale = 1.12f) {
        Text("←", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Full-width selectable row. The highlight order is active first (white at 18%), then selected
 * (accent at 45%), then transparent, so focus stays visible on the selected row.
 */
@Composable
fun ListRow(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    content: @Composable (focused: Boolean) -> Unit,
) {
    // A small 1.02 scale keeps a full-width row from growing much past its container.
    Focusable(onClick, modifier = modifier.fillMaxWidth(), scale = 1.02f, onLongClick = onLongClick) { focused ->
        Box(
            Modifier.fillMaxWidth()
                .background(when {
                    focused -> Color.White.copy(alpha = 0.18f)
                    selected -> AppColors.accent.copy(alpha = 0.45f)
                    else -> Color.Transparent
                }, RectangleShape)
                .padding(horizontal = 10.dp, vertical = 8.dp),
        ) { content(focused) }
    }
}

/**
 * Campo de busca seguro para TV.
 *
 * Na TV ele começa fechado e apenas navegável com D-pad. Ao pressionar OK/Enter,
 * dispara a ação de abrir a digitação.
 */
@Composable
fun SearchField(value: String, onChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier) {
    // Off TV a normal text field is shown at once and the two-mode logic below is skipped.
    val ui = LocalUi.current
    if (!ui.isTv) {
        SearchTextField(value, onChange, placeholder, modifier)
        return
    }

    // editing survives recreation through rememberSaveable; refocus uses plain remember because it
    // only matters within one exit from editing.
    var editing by rememberSaveable { mutableStateOf(false) }
    val displayFocus = remember { FocusRequester() }
    var refocus by remember { mutableStateOf(false) }

    if (!editing) {
        // When editing ends, the focused text field leaves the composition. This effect moves
        // focus to the display box 60 ms later so D-pad focus isn't lost, then resets the flag.
        if (refocus) {
            LaunchedEffect(Unit) {
                delay(60)
                runCatching { displayFocus.requestFocus() }
                refocus = false
            }
        }

        // Pressing OK on the display box enters edit mode; it never edits the text itself.
        Focusable(
            onClick = { editing = true },
            modifier = modifier.focusRequester(displayFocus),
            shape = RoundedCornerShape(10.dp),
            scale = 1.02f,
        ) { focused ->
            Row(
                Modifier.fillMaxWidth()
                    .background(Color.White.copy(alpha = if (focused) 0.16f else 0.06f), RectangleShape)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Icon(Icons.Filled.Search, null, Modifier.size(20.dp), tint = if (focused) Color.White else AppColors.text2)
                // A blank value shows the placeholder in the muted colour; otherwise the current
                // query is shown in white.
                Text(
                    if (value.isBlank()) placeholder else value,
                    color = if (value.isBlank()) AppColors.text2 else Color.White,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    } else {
        // Each time edit mode starts, a new requester moves focus straight into the text field so
        // typing can begin without extra navigation.
        val fr = remember { FocusRequester() }
        LaunchedEffect(Unit) { runCatching { fr.requestFocus() } }
        // Composed only while editing, so Back first closes the field and restores focus instead
        // of navigating away; it follows the same exit path as the keyboard action.
        BackHandler {
            editing = false
            refocus = true
        }
        SearchTextField(value, onChange, placeholder, modifier.focusRequester(fr), onDone = {
            editing = false
            refocus = true
        })
    }
}

/** Campo de texto de busca com teclado. */
@Composable
private fun SearchTextField(
    value: String,
    onChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    onDone: (() -> Unit)? = null,
) {
    // The keyboard shows a Search action; both Search and Done call onDone. Off TV onDone is null,
    // so those actions only close nothing beyond the default behaviour.
    TextField(
        value = value, onValueChange = onChange, singleLine = true, modifier = modifier,
        placeholder = { Text(placeholder, color = AppColors.text2) },
        leadingIcon = { Text("🔎", fontSize = 16.sp, color = Color.Unspecified) },
        shape = RoundedCornerShape(10.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color.White, unfocusedTextColor = Color.White,
            focusedContainerColor = Color.White.copy(alpha = 0.06f), unfocusedContainerColor = Color.White.copy(alpha = 0.06f),
            cursorColor = AppColors.accent,
            focusedIndicatorColor = AppColors.accent, unfocusedIndicatorColor = Color.White.copy(alpha = 0.15f),
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onDone = { onDone?.invoke() }, onSearch = { onDone?.invoke() }),
    )
}

/** Linha horizontal de cards com título. */
@Composable
fun MediaRow(title: String, items: List<MediaItem>, vm: AppViewModel,
             focusRestoreId: String? = null, onSeeAll: (() -> Unit)? = null) {
    val ui = LocalUi.current

    Column {
        // The requester is created for every row but reaches the arrow only when onSeeAll is set,
        // because SectionTitle uses actionModifier only for an action.
        val seeAllFocus = remember { FocusRequester() }
        // On return from a category screen, the arrow whose id matches vm.focusRestoreId takes
        // focus after 80 ms, and the id is then cleared so it is used once.
        if (onSeeAll != null && focusRestoreId != null && vm.focusRestoreId == focusRestoreId) {
            LaunchedEffect(Unit) {
                delay(80)
                runCatching { seeAllFocus.requestFocus() }
                vm.focusRestoreId = null
            }
        }
        SectionTitle(title, action = onSeeAll, actionModifier = Modifier.focusRequester(seeAllFocus))
        // The horizontal content padding matches SectionTitle, so the first card lines up under
        // the title while later cards can still scroll under the screen edge.
        LazyRow(contentPadding = PaddingValues(horizontal = ui.hPad, vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Cards are composed lazily as they scroll into view, each wired to open on click and
            // toggle favourite on long press.
            items(items) { PosterCard(it, vm) }
        }
    }
}

/** Estado vazio com mensagem. Cada tela escolhe a mensagem. */
@Composable
fun EmptyState(title: String, message: String, icon: ImageVector = Icons.Filled.Info) {
    // Centred column with 48dp padding; the icon defaults to Info when a screen gives none.
    Column(
        Modifier.fillMaxWidth().padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Icon(icon, null, Modifier.size(42.dp), tint = AppColors.text2)
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(message, color = AppColors.text2, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

/** Exibe uma linha de categoria. */
@Composable
fun CategoryRow(kind: MediaKind, category: StreamCategory, vm: AppViewModel) {
    // A cached list is used as the starting value so a loaded row appears at once. produceState
    // fetches again whenever kind, category id or vm.reloadToken changes.
    val cached = vm.cachedItems(kind, category.id)
    val items by produceState(cached, kind, category.id, vm.reloadToken) {
        value = vm.items(kind, category.id)
    }
    // Copied into a local so the null check below can smart-cast it; a delegated property can't be
    // smart-cast.
    val list = items
    // Null means no cached or fetched result yet, so a same-size placeholder holds the row's
    // place.
    if (list == null) {
        RowPlaceholder(category.name, kind)
        return
    }
    if (list.isEmpty()) return // Não cria linhas vazias.
    // The row shows at most 40 items; the arrow opens the full category. The id string lets
    // MediaRow restore focus to this arrow, e.g. "seeall:LIVE:12" for a live category with id 12.
    MediaRow(category.name, list.take(40), vm,
        focusRestoreId = "seeall:$kind:${category.id}",
        onSeeAll = { vm.push(Route.Category(kind, category)) })
}

/** Placeholder enquanto a categoria carrega. */
@Composable
fun RowPlaceholder(title: String, kind: MediaKind) {
    val ui = LocalUi.current
    // Uses the same size formula as PosterCard, so the layout doesn't jump when real cards replace
    // the placeholder.
    val width = if (kind == MediaKind.LIVE) ui.poster * 1.35f else ui.poster
    val height = if (kind == MediaKind.LIVE) ui.poster * 0.78f else ui.poster * 1.5f
    Column(Modifier.padding(horizontal = ui.hPad)) {
        Text(title, color = AppColors.text2, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Row(Modifier.padding(vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Eight fixed grey boxes in a plain, non-lazy Row; nothing here can take focus.
            repeat(8) {
                Box(Modifier.size(width, height).background(AppColors.card, RoundedCornerShape(8.dp)))
            }
        }
    }
}

@Composable
fun InfoLine(label: String, value: String?) {
    // Null or blank values render nothing, so callers can pass optional fields directly;
    // afterwards value is smart-cast to String.
    if (value.isNullOrBlank()) return
    Row {
        Text("$label: ", color = AppColors.text2, fontSize = 13.sp)
        // Long values such as cast lists wrap to at most three lines.
        Text(value, color = Color.White.copy(alpha = 0.9f), fontSize = 13.sp, maxLines = 3)
    }
}

@Composable
fun MetaLine(parts: List<String?>, rating: Double?) {
    // Items are spaced 10dp apart, so the rating needs no leading space here, unlike the chip on
    // PosterCard.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        if (rating != null) {
            Icon(Icons.Filled.Star, null, Modifier.size(15.dp), tint = Color(0xFFFFD54F))
            Text("%.1f".format(rating), color = Color(0xFFFFD54F), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
        // Null and blank parts are removed, so gaps don't leave extra spacing.
        parts.filterNotNull().filter { it.isNotBlank() }.forEach {
            Text(it, color = AppColors.text2, fontSize = 14.sp, maxLines = 1)
        }
    }
}

/** Diálogo de PIN com teclado numérico focável. */
@Composable
fun PinDialog(title: String, subtitle: String? = null, onDismiss: () -> Unit, onPin: (String) -> Boolean) {
    // PIN, error and focus state use plain remember, so they reset each time the dialog is shown.
    var pin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf(false) }
    val firstKey = remember { FocusRequester() }

    // Digits are ignored once four are entered. A new digit clears the error, and the fourth one
    // calls onPin; e.g. 1,2,3,4 calls onPin("1234"). On false the error shows and the PIN is
    // cleared; on true the four digits stay and further input is ignored.
    fun type(digit: String) {
        if (pin.length < 4) {
            error = false
            pin += digit
            if (pin.length == 4 && !onPin(pin)) {
                error = true
                pin = ""
            }
        }
    }

    // Focus goes to the "1" key 150 ms after the dialog opens, so D-pad users start on the keypad;
    // runCatching absorbs a failure if it isn't placed yet.
    LaunchedEffect(Unit) { delay(150); runCatching { firstKey.requestFocus() } }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .background(Color(0xFF111A2B), RoundedCornerShape(18.dp))
                .padding(26.dp)
                .onKeyEvent { event ->
                    val digit = event.utf16CodePoint.toChar()
                    // Key events from the focused keypad button reach this Column's handler. Only
                    // KeyDown is handled, so one press adds one digit. Keys that aren't digits,
                    // such as D-pad arrows, return false and keep their usual effect.
                    if (event.type == KeyEventType.KeyDown && digit in '0'..'9') {
                        type(digit.toString())
                        true
                    } else {
                        false
                    }
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Icon(Icons.Filled.Lock, null, Modifier.size(34.dp), tint = AppColors.accent)
            Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            if (subtitle != null) Text(subtitle, color = AppColors.text2, fontSize = 13.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Four fixed slots show a dot for each digit entered; the digits themselves are
                // never shown.
                repeat(4) { index ->
                    Box(
                        Modifier.size(40.dp).background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(if (index < pin.length) "●" else "", color = Color.White, fontSize = 20.sp)
                    }
                }
            }
            // The error message stays until the next digit is typed; backspace doesn't clear it.
            if (error) Text("PIN incorreto", color = Color(0xFFFF8A80), fontSize = 13.sp)
            // Twelve keys are split into four rows of three, in phone order, with backspace and
            // cancel on either side of 0 in the last row.
            listOf("1","2","3","4","5","6","7","8","9","⌫","0","✕").chunked(3).forEachIndexed { rowIndex, row ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Only the first key, "1", gets the initial focus requester; backspace removes
                    // the last digit, and ✕ calls onDismiss, the same action as the dialog's own
                    // dismiss.
                    row.forEachIndexed { colIndex, key ->
                        Focusable(onClick = {
                            when (key) {
                                "⌫" -> pin = pin.dropLast(1)
                                "✕" -> onDismiss()
                                else -> type(key)
                            }
                        },
                            modifier = if (rowIndex == 0 && colIndex == 0) Modifier.focusRequester(firstKey) else Modifier,
                            shape = RoundedCornerShape(10.dp),
                        ) { Text(key, color = if (key == "✕") AppColors.accent else Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
                    }
                }
            }
        }
    }
}
