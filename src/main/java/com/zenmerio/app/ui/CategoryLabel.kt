/*
 * Shows a category's name, with a lock emoji in front when the category is flagged adult.
 */
package com.zenmerio.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.zenmerio.app.data.StreamCategory

@Composable
internal fun CategoryLabel(category: StreamCategory) {
    val text = category.name
    Text(if (category.adult) "🔒 $text" else text)
}
