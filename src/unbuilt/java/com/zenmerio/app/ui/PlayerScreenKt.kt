package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** Tela "Não foi possível reproduzir" — foca "Tentar novamente" ao aparecer. */
@Composable
fun PlaybackError(
    message: String,
    onRetry: () -> Unit,
    onClose: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val retryFocus = remember { FocusRequester() }
    // Keyed on message, so focus returns to the retry button each time a new error text is shown,
    // but not on plain recompositions.
    LaunchedEffect(message) {
        // The short wait lets the retry button attach its FocusRequester first; if focus still
        // can't be requested, runCatching drops the exception so the screen still shows.
        delay(100)
        runCatching { retryFocus.requestFocus() }
    }
    // The first padding is margin outside the dark card, the second is inner spacing; the card is
    // capped at 480dp wide.
    Column(
        modifier = modifier
            .padding(20.dp)
            .widthIn(max = 480.dp)
            .background(Color.Black.copy(alpha = 0.88f), RoundedCornerShape(16.dp))
            .padding(26.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No contentDescription, because the title text below already states the error.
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
            // Retry is always offered; the close button appears only when a handler is passed.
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
