/*
 * Shows an empty state naming the media kind, in lowercase, when the account has no categories of
 * it.
 */
package com.zenmerio.app.ui

import androidx.compose.runtime.Composable
import com.zenmerio.app.data.MediaKind

@Composable
fun CategoryEmptyContent(kind: MediaKind) {
    EmptyState("Nenhuma categoria", "Sua conta não possui ${kind.title.lowercase()} disponíveis.")
}
