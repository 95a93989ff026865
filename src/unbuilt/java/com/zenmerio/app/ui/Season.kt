package com.zenmerio.app.ui

/** Uma temporada e seus episódios.*/
private data class Season(
    val number: Int,
    val eps: List<z3.h_2>
)
