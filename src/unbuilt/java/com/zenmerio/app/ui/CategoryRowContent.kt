/*
 * Draws the contents of one category entry: a status label and the category name side by side,
 * vertically centred. The label reads Oculta or Visível, with its colour chosen by the hidden
 * flag. A hidden category's name is dimmed to AppColors.text2 instead of white.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.data.StreamCategory

internal class CategoryRowContent(
    private val hidden: Boolean,
    private val category: StreamCategory,
) : Function3<Boolean, Composer?, Int, Unit> {
    override fun invoke(focused: Boolean, composer: Composer?, changed: Int) {
        if ((changed and 0x11) == 0x10 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        Row(
            Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fixed 64dp width makes every name start at the same horizontal position,
            // whichever label text is shown.
            Text(
                if (hidden) "Oculta" else "Visível",
                Modifier.width(64.dp),
                color = Color(if (hidden) 0xFFFF8A80 else 0xFF81C784),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
            // Long names are cut to one line with an ellipsis, so the entry height stays constant.
            Text(
                category.name,
                color = if (hidden) AppColors.text2 else Color.White,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
