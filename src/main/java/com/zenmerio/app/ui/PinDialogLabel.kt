/*
 * Draws one PIN keypad key: a fixed 58 by 46 dp box with its digit centred, inverted to black on
 * white when focused.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class PinDialogLabel(private val digit: String) {

    @Composable
    operator fun invoke(
        scope: BoxScope,
        focused: Boolean,
    ) {

        // The fixed size keeps every key the same whatever the width of the digit string.
        Box(
            modifier = Modifier
                .size(58.dp, 46.dp)
                .background(if (focused) Color.White
                    else Color.White.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center,
        ) {
            // Text colour flips with the background so the digit stays readable: white on the
            // faint 0.1 alpha fill, black on solid white.
            Text(
                digit,
                color = if (focused) Color.Black else Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
