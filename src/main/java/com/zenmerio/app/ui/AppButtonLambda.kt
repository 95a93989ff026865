/*
 * Draws a button face as one padded row with an optional icon and a single-line label, its colours
 * chosen from the constructor flags and the focused flag given on each call.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AppButtonLambda(

    private val fill: Color?, private val primary: Boolean,
    private val fillWidth: Boolean, private val icon: ImageVector?,
    private val text: String,
) {
    @Composable
    operator fun invoke(
        scope: BoxScope,
        focused: Boolean,
    ) {

        // An explicit fill wins; otherwise primary is solid white and any other button translucent
        // white, alpha 0.34 when focused and 0.2 when not.
        val bg = fill ?: if (primary) Color.White
        else Color.White.copy(alpha = if (focused) 0.34f else 0.2f)
        // Dark text only on the default primary (white) background
        val fg = if (primary && fill == null) Color.Black else Color.White
        // With fillWidth the row spans its parent and the 8 dp gaps are centred, keeping icon and
        // label in the middle; otherwise the row wraps its content.
        Row(
            modifier = Modifier
                .then(if (fillWidth) Modifier.fillMaxWidth() else Modifier)
                .background(bg)
                .padding(horizontal = 18.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = if (fillWidth) Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            else Arrangement.spacedBy(8.dp),
        ) {
            // The icon takes the label colour so both match on every background.
            if (icon != null)
                Icon(icon, contentDescription = null, tint = fg,
                    modifier = Modifier.size(18.dp))
            Text(text, color = fg, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
        }
    }
}
