/*
 * Draws a button's inner content from a focus flag: a background-filled row holding an optional
 * 18dp icon and a single bold line of text. Background and content colors come from an explicit
 * fill, the primary flag and focus. Full-width mode stretches the row and centers its children.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text

internal class AppButtonContent(
    private val fill: Color?,
    private val primary: Boolean,
    private val fillWidth: Boolean,
    private val icon: ImageVector?,
    private val text: String,
) : @Composable BoxScope.(Boolean) -> Unit {
    @Composable
    override fun invoke(receiver: BoxScope, focused: Boolean) {
        // An explicit fill takes precedence, and primary gets solid white. Only the unfilled,
        // non-primary case reacts to focus, for example alpha 0.34 when focused and 0.20
        // otherwise.
        val bg = if (fill != null) {
            fill
        } else if (primary) {
            Color.White
        } else {
            Color.White.copy(alpha = if (focused) 0.34f else 0.20f)
        }
        // Black content is used only on the solid white primary background; a primary button with
        // an explicit fill gets white content.
        val content = if (primary && fill == null) Color.Black else Color.White
        val base = if (fillWidth) Modifier.fillMaxWidth() else Modifier
        Row(
            base.background(bg, RectangleShape).padding(horizontal = 18.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = if (fillWidth) {
                Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            } else {
                Arrangement.spacedBy(8.dp)
            },
        ) {
            if (icon != null) Icon(icon, null, Modifier.size(18.dp), content)
            Text(text, color = content, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }
}
