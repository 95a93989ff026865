/*
 * Builds the inner layers of a focused poster card as a Box-scoped composable lambda; its Boolean
 * argument is ignored. Layers are emitted in order, so later ones draw on top: background, then
 * image or name, then the new-episode badge, favourite heart and rating. The lite flag flattens
 * the background and drops all three overlays. The new-episode result also decides where the
 * rating sits.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem
import com.zenmerio.app.data.MediaKind

// Conteúdo interno do PosterCard (com foco): fundo, imagem ou nome, badge de
// novo episódio, favorito e avaliação.
internal fun posterCardContent(
    item: MediaItem,
    live: Boolean,
    lite: Boolean,
    vm: AppViewModel,
    fav: Boolean,
): @Composable BoxScope.(Boolean) -> Unit = { _ ->
    Box(
        Modifier.fillMaxSize().background(
            if (live) {
                // Live items get a diagonal gradient, or one flat colour in lite mode. Every other
                // item uses the shared card colour.
                if (!lite) Brush.linearGradient(listOf(Color(0xFF333338), Color(0xFF1A1A1E)))
                else SolidColor(Color(0xFF26262B))
            } else SolidColor(AppColors.card),
        ),
    )
    if (item.imageUrl != null) {
        // Live images are inset 12dp and cropped to fill that area. Other images fill the whole
        // card and use Fit, so the full picture stays visible and may be letterboxed.
        AsyncImage(
            item.imageUrl,
            item.name,
            Modifier.fillMaxSize().padding(if (live) 12.dp else 0.dp),
            contentScale = if (live) ContentScale.Crop else ContentScale.Fit,
        )
    } else {
        // The name is shown only when there is no image URL. It is centred and padded so long
        // names wrap inside the card.
        Text(
            item.name,
            Modifier.align(Alignment.Center).padding(8.dp),
            color = Color.White.copy(alpha = 0.85f),
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }
    // Recalculado apenas quando o item, a versão das informações ou o modo lite mudam
    val novos = remember(item.id, vm.infoVersion, lite) {
        // The && chain stops early, so hasNewEpisodes is never called in lite mode or for
        // non-series items. Those items always get false.
        !lite && item.kind == MediaKind.SERIES && vm.hasNewEpisodes(item)
    }
    if (novos) {
        // The badge takes the bottom-left corner over the image. While it is shown, the rating
        // moves to the bottom-right.
        Text(
            "NOVO EPISÓDIO",
            Modifier.align(Alignment.BottomStart).padding(6.dp).background(
                AppColors.accent,
                RoundedCornerShape(4.dp),
            ).padding(horizontal = 5.dp, vertical = 2.dp),
            color = Color.White,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    if (fav && !lite) {
        // The heart sits top-right, away from both bottom badges. It is only shown when the item
        // is a favourite and lite mode is off.
        Icon(
            Icons.Filled.Favorite,
            null,
            Modifier.align(Alignment.TopEnd).padding(6.dp).background(
                Color.Black.copy(alpha = 0.6f),
                CircleShape,
            ).padding(4.dp).size(12.dp),
            tint = AppColors.accent2,
        )
    }
    if (!lite) {
        // The rating sits at BottomStart, or at BottomEnd when the new-episode badge takes
        // BottomStart.
        item.ratingValue?.let { nota ->
            Row(
                Modifier.align(if (novos) Alignment.BottomEnd else Alignment.BottomStart).padding(6.dp).background(
                    Color.Black.copy(alpha = 0.7f),
                    CircleShape,
                ).padding(horizontal = 6.dp, vertical = 2.dp),
                Arrangement.Start,
                Alignment.CenterVertically,
            ) {
                // The star has a fixed 11dp size so the pill height stays driven by the text.
                Icon(
                    Icons.Filled.Star,
                    null,
                    Modifier.size(11.dp),
                    tint = Color(0xFFFFD54F),
                )
                // The leading space separates the number from the star. The value is rounded to
                // one decimal using the default locale, so 8.46 shows as " 8.5" or " 8,5".
                Text(
                    " %.1f".format(nota),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
    }
}
