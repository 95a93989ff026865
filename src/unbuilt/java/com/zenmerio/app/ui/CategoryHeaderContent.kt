/*
 * Draws a category-group heading in a lazy list: the media kind's title in bold 15sp text, padded
 * 12dp above and 4dp below so it stands apart from the rows that follow.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.data.MediaKind

internal class CategoryHeaderContent(private val kind: MediaKind) :
    Function3<LazyItemScope, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer?, changed: Int) {
        // The body is skipped only when bit 0x10 is set, bit 0x01 is clear and the composer is
        // skipping; the title depends only on the captured kind.
        if ((changed and 0x11) == 0x10 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        Text(
            kind.title,
            Modifier.padding(top = 12.dp, bottom = 4.dp),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
