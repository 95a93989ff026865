package com.zenmerio.app.ui

import com.zenmerio.app.data.SourceInfo

/** Uma temporada e seus episódios.*/
data class Season(
    val number: Int,
    val eps: List<Pair<Int, SourceInfo>>
)
