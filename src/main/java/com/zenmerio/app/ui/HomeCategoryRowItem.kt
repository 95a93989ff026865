/*
 * Adds one lazy-list item per row spec, each drawn as a category row from the spec's kind and
 * category.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.zenmerio.app.AppViewModel

internal fun LazyListScope.HomeCategoryRowItem(rows: List<RowSpec>, vm: AppViewModel) {
        items(rows) { spec ->
                CategoryRow(spec.kind, spec.category, vm)
        }
}
