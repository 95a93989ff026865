package com.zenmerio.app.ui

import androidx.compose.ui.graphics.Color

/** The app's colours (the plain form of the lowered AppColors.java, which stays out of the build). */
object AppColors {
    val Bg = Color(0xFF070B14)
    val Card = Color(0xFF151D2E)
    val Accent = Color(0xFF2F6BFF)
    val Accent2 = Color(0xFF22C3FF)
    val Text2 = Color.White.copy(alpha = 0.62f)

    // Most screens read the same colours under lower-case names.
    val bg @JvmName("bg") get() = Bg
    val card @JvmName("card") get() = Card
    val accent @JvmName("accent") get() = Accent
    val accent2 @JvmName("accent2") get() = Accent2
    val text2 @JvmName("text2") get() = Text2
}
