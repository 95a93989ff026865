package com.zenmerio.app

import com.zenmerio.app.data.LiveChannel

/** Orders channels by the view model's quality rank of their names. */
class QualityComparator(private val model: AppViewModel) : Comparator<LiveChannel> {
    /**
     * Equal ranks compare as 0, so a stable sort keeps their order.
     */
    override fun compare(left: LiveChannel, right: LiveChannel): Int =
        compareValues(model.qualityRank(left.name), model.qualityRank(right.name))
}
