/*
 * Shows the empty-state message for an account without categories, naming the kind's title in
 * lowercase.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.data.MediaKind

@Composable
internal fun categoryEmptyState(kind: MediaKind) {
    EmptyState(
        "Nenhuma categoria",
        "Sua conta não possui ${kind.title.lowercase()} disponíveis."
    )
}
