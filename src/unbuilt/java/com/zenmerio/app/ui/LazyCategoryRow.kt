/*
 * Draws a VOD group as an optional title above a horizontal lazy row. The row's items come from
 * lazyCategoryRow, which drops the categories the view model hides for this media kind. Each
 * remaining category becomes a clickable name that hands that category to openCat. The helper
 * takes the row scope as a parameter, so the section passes this from inside LazyRow.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.clickable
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

/** A group title (when it has one) above a horizontal row of its visible categories. */
@Composable
fun VodGroupSection(group: VodGroup, model: AppViewModel, kind: MediaKind, openCat: (StreamCategory) -> Unit) {
    Column {
        // A blank or whitespace-only name gets no title line.
        if (group.name.isNotBlank()) {
            Text(
                group.name,
                Modifier.padding(horizontal = LocalUi.current.hPad),
                color = AppColors.Text2,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // The title and the row's start use the same hPad, so the title lines up with the first
        // category.
        val hPad = LocalUi.current.hPad
        LazyRow(
            contentPadding = PaddingValues(hPad, 8.dp, hPad, 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            lazyCategoryRow(group, model, kind, openCat, this)
        }
    }
}

fun lazyCategoryRow(group: VodGroup, model: AppViewModel, kind: MediaKind, openCat: (StreamCategory) -> Unit, lazyRow: LazyListScope) {
    // Each tag is checked by kind and id. If every tag is hidden, the row gets no items.
    val tags = group.tags.filterNot { model.isHidden(kind, it.id) }
    lazyRow.items(tags) { category -> Text(category.name, Modifier.clickable { openCat(category) }) }
}
