/*
 * Renders the category at index as a list row, marked selected when its id equals selection, with
 * an icon only for adult categories. Both callbacks are remembered on their inputs, so a new
 * lambda is built only when vm, category, context or onSelectCategory change.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.StreamCategory

@Composable
fun LazyItemScope.CategoryListItemContent(
    index: Int,
    items: List<StreamCategory>,
    selection: String,
    vm: AppViewModel,
    onSelectCategory: (StreamCategory) -> Unit
) {
    val category = items[index]
    val context = LocalContext.current
    CategoryItem(
        name = category.name,
        selected = selection == category.id,
        icon = if (category.adult) s0.c_2.t() else null,
        onIconAction = remember(vm, category, context) { categoryIconAction(vm, category, context) },
        onSelect = remember(onSelectCategory, category) { categorySelectAction(onSelectCategory, category) }
    )
}
