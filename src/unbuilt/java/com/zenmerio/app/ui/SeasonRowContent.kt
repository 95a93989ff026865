/*
 * Builds the heading of an episode list: a padded column holding the "Episódios" title and, when
 * there is more than one season, a horizontal lazy row of season chips. The row content is a
 * remembered lambda that calls buildSeasonRow. buildSeasonRow wraps a SeasonChipItemContent
 * sharing the same seasons, cur and seasonState, and registers one keyed item per season. Tapping
 * a chip writes seasonState, which this class receives from its caller.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.jvm.functions.Function3

class SeasonRowContent(
    private val ui: UiSpec,
    private val seasons: List<Season>,
    private val cur: Season?,
    private val seasonState: MutableState<Int?>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changedFlags: Int,
    ) {
        // This lambda tracks no parameters besides the scope, so only the caller's flags decide
        // skipping. changedFlags 16 with bit 1 clear lets a skipping composer keep the previous
        // output.
        if ((changedFlags and 17) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }

        val modifier = Modifier.padding(top = 28.dp, bottom = 6.dp)

        val column = Arrangement.spacedBy(10.dp)
        val columnPolicy = x.t_2.a(column, c0.c_2.w, composer, 6)

        // Column node
        val keyHash = composer.compoundKeyHash
        val locals = composer.currentCompositionLocalMap
        val materialized = composer.materialize(modifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(ComposeUiNode.Constructor)
        } else {
            composer.useNode()
        }

        Q.b_2.C(ComposeUiNode.SetMeasurePolicy, composer, columnPolicy)
        Q.b_2.C(ComposeUiNode.SetResolvedCompositionLocals, composer, locals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            Y2.m_2.B(keyHash, composer, keyHash, setKeyHash)
        }
        Q.b_2.C(ComposeUiNode.SetModifier, composer, materialized)

        N.N0_2.b(
            "Episódios",
            Modifier.padding(horizontal = ui.hPad),
            j0.p_2.e,
            22.sp,
            P0.k_2.o,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            200070,
            0,
            131024,
        )
        // The fixed group key lets the chip row appear or disappear, as the season count crosses
        // one, without disturbing the title's slots.
        composer.startReplaceableGroup(2070707613)

        // With zero or one season, only the title is shown.
        if (seasons.size > 1) {
            val hPad = ui.hPad
            val vPad = 4.dp
            val contentPadding = PaddingValues(hPad, vPad, hPad, vPad)
            val rowArrangement = Arrangement.spacedBy(8.dp)

            composer.startReplaceableGroup(-1746271574)
            // The row builder is recreated when seasons or cur is a different instance, or when
            // seasonState changed. Otherwise the remembered builder is passed again.
            val changedList = composer.changedInstance(seasons) or
                composer.changedInstance(cur) or composer.changed(seasonState)
            var rowContent = composer.rememberedValue()
            if (changedList || rowContent === Composer.Empty) {
                rowContent = { lazyRow: LazyListScope ->
                    buildSeasonRow(seasons, cur, seasonState, lazyRow)
                }
                composer.updateRememberedValue(rowContent)
            }
            composer.endReplaceableGroup()

            @Suppress("UNCHECKED_CAST")
            a.a_2.g(
                null,
                null,
                contentPadding,
                rowArrangement,
                null,
                null,
                false,
                null,
                rowContent as (LazyListScope) -> Unit,
                composer,
                24576,
                491,
            )
        }

        composer.endReplaceableGroup()
        // Closes the column after the chip row, so the row is the column's second child.
        composer.endNode()
    }

    companion object {
        fun seasonNumberAt(index: Int, seasons: List<Season>): Any {
            return seasons[index].number
        }

        fun buildSeasonRow(
            seasons: List<Season>,
            cur: Season?,
            seasonState: MutableState<Int?>,
            lazyRow: LazyListScope,
        ) {
            val seasonCount = seasons.size

            // Items are keyed by season number, so season numbers must be unique within seasons,
            // as lazy list keys must be.
            val keyFn: (Int) -> Any = { index -> seasonNumberAt(index, seasons) }

            // All chips share one SeasonChipItemContent, and each invocation reads its own index
            // from seasons.
            val itemContent = SeasonChipItemContent(seasons, cur, seasonState)
            val composableLambda = Y.d_2(-1096690642, itemContent, true)
            u0.b_2.m(lazyRow, seasonCount, keyFn, composableLambda, 4)
        }
    }
}
