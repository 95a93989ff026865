package com.zenmerio.app.ui

import O1.p_2

// Ordem decrescente pelo campo h: o maior vem primeiro.
class HighestFirstComparator<T> : Comparator<p_2> {
    override fun compare(
        a: p_2,
        b: p_2
    ): Int = compareValues(b.h, a.h)

}
