/*
 * Renders one season chip in a horizontal lazy list. For the given index it builds a label from
 * the season number and its episode count. The chip is selected when its number equals cur's. Chip
 * receives a remembered click lambda that writes this season's number into seasonState.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function4

class SeasonChipItemContent(
    private val seasons: List<Season>,
    private val cur: Season?,
    private val seasonState: MutableState<Int?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int,
    ) {
        var flags = changedFlags
        if ((flags and 48) == 0) {
            flags = flags or (if (composer.changed(index)) 32 else 16)
        }
        if ((flags and 145) == 144) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }

        val season = seasons[index]
        // Season 2 with 10 episodes gives "Temporada 2 · 10", and an empty eps list shows 0.
        val label = StringBuilder()
            .append("Temporada ")
            .append(season.number)
            .append(" · ")
            .append(season.eps.size)
            .toString()

        // A null cur leaves every chip unselected.
        val selected = cur != null && season.number == cur.number
        composer.startReplaceableGroup(-1633490746)

        val invalid = composer.changed(seasonState) or
            composer.changedInstance(season)
        var callback = composer.rememberedValue()
        if (invalid || callback === Composer.Empty) {
            // Writing seasonState is the chip's only effect. The lambda is rebuilt only when
            // seasonState changed or the season is a different instance.
            callback = { seasonState.value = season.number }
            composer.updateRememberedValue(callback)
        }
        composer.endReplaceableGroup()

        @Suppress("UNCHECKED_CAST")
        Chip(
            label,
            selected,
            null,
            callback as () -> Unit,
            composer,
            0,
            4,
        )
    }
}
