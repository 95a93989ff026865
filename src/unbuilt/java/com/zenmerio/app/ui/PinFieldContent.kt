/*
 * Draws a single PIN keypad key as a fixed 58 by 46 dp box with its label centered in bold 18sp
 * text.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

internal class PinFieldContent(private val key: String) : @Composable BoxScope.(Boolean) -> Unit {
    @Composable
    override fun invoke(receiver: BoxScope, focused: Boolean) {
        Box(
            Modifier
                .size(58.dp, 46.dp)
                .background(if (focused) Color.White else Color.White.copy(alpha = 0.10f), RectangleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                key,
                color = if (focused) Color.Black else Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
