package com.zenmerio.app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// The plain form of the lowered ThemeKt.java, which stays out of the build.

/** Brush over the two accent colours. */
val AccentBrush = Brush.horizontalGradient(listOf(AppColors.Accent, AppColors.Accent2))

/** Layout measures of the running device; the phone spec until MainActivity provides one. */
val LocalUi = staticCompositionLocalOf { UiSpec(isTv = false, wide = false, poster = 108.dp, hPad = 16.dp, hero = 420.dp) }

@Composable
fun EliteTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = AppColors.Accent,
            onPrimary = Color.White,
            secondary = AppColors.Accent2,
            background = AppColors.Bg,
            onBackground = Color.White,
            surface = Color(0xFF0E1522),
            onSurface = Color.White,
            surfaceTint = AppColors.Accent,
        ),
        content = content,
    )
}
