package com.zenmerio.app

import com.zenmerio.app.data.LiveChannel
import java.util.Comparator

/** Ordena pela qualidade (qualityRank) derivada do nome do canal. */
class QualityRankComparator(
    private val model: AppViewModel
) : Comparator<LiveChannel> {
    override fun compare(a: LiveChannel, b: LiveChannel) =
        compareValues(model.qualityRank(a.name), model.qualityRank(b.name))
}
