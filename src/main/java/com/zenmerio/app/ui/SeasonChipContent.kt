/*
 * Draws one season chip for a lazy-list index. The chip is labelled with the season number and its
 * episode count, and clicking it writes that season's number into the shared selectedSeason state.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Season filter chip; clicking it selects that season. */
internal class SeasonChipContent(
    private val seasons: List<Season>,
    private val cur: Season?,
    private val selectedSeason: MutableState<Int?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val s = seasons[index]
        // Selection is matched by season number, so a null cur leaves every chip unselected.
        Chip(
            "Temporada ${s.number} · ${s.eps.size}",
            selected = cur != null && s.number == cur.number,
            onClick = { selectSeason(s, selectedSeason) },
        )
    }

    companion object {
        private fun selectSeason(s: Season, selectedSeason: MutableState<Int?>) { selectedSeason.value = s.number }
    }
}
