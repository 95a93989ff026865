package com.zenmerio.app.ui

import androidx.compose.ui.unit.Dp

/** Medidas responsivas da interface (TV ou não, layout largo ou não).*/
data class UiSpec(
    val isTv: Boolean,
    val wide: Boolean,
    val poster: Dp,
    val hPad: Dp,
    val hero: Dp,
    val lite: Boolean = false
)
