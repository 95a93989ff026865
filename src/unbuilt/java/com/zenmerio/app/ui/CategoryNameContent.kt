package com.zenmerio.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.zenmerio.app.data.StreamCategory

/** Nome da categoria no menu; categorias adultas levam 🔒 na frente. */
internal class CategoryNameContent(
    private val category: StreamCategory,
) {

    @Composable
    operator fun invoke() {
        // Adult categories get a lock prefix, e.g. "🔒 News". Others show the plain name.
        Text(if (category.adult) "🔒 " + category.name else category.name)
    }
}
