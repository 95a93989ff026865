/*
 * Renders one VOD group as an optional name header above a horizontally scrolling row of category
 * buttons. Categories the view model marks hidden for the given media kind are left out, and
 * tapping a button hands its category to the caller's openCat callback.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory
import com.zenmerio.app.data.VodGroup

// Composable item body: the group name header and the category list row.
@Composable
internal fun buildCategoryRowsComposable(
    group: VodGroup, model: AppViewModel, kind: MediaKind, openCat: (StreamCategory) -> Unit
) {
    // The header text and the row's content padding share this inset so both line up at the same
    // left edge.
    val hPad = LocalUi.current.hPad
    // This lambda is passed to LazyRow as its content. When every category is hidden, the padded
    // row still appears, just empty.
    val listRows: LazyListScope.() -> Unit = {
        // Only categories the user has not hidden for this kind are listed.
        val visible = group.tags.filter { !model.isHidden(kind, it.id) }
        items(visible) { category ->
            AppButton(category.name, { openCat(category) })
        }
    }
    Column {
        // A blank or empty group name drops the header, leaving only the row.
        if (!group.name.isBlank()) {
            Text(
                group.name,
                Modifier.padding(horizontal = hPad),
                color = AppColors.text2,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        LazyRow(
            contentPadding = PaddingValues(hPad, 8.dp, hPad, 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = listRows
        )
    }
}
