package com.quabevex.app.ui

import androidx.compose.ui.graphics.Color

/**
 * Paleta de cores da interface, nas variantes clara e escura.
 */
data class Palette(
    val bg: Color,
    val surface: Color,
    val inset: Color,
    val bar: Color,
    val line: Color,
    val ink: Color,
    val muted: Color,
    val faint: Color,
    val brand: Color,
    val brandInk: Color,
    val brandText: Color,
    val sky: Color,
    val amber: Color,
    val rose: Color,

    val dark: Boolean,
)
{
    // Tons suaves: a cor base com alfa reduzido, um pouco mais forte no tema escuro.
    val amberSoft get() = amber.copy(alpha = if (dark) 0.13f else 0.10f)
    /**
     * Computed on every read, so a palette copy() with a new brand follows it; the alpha replaces
     * the brand's own alpha rather than scaling it.
     */
    val brandSoft get() = brand.copy(alpha = if (dark) 0.14f else 0.11f)
    val roseSoft get() = rose.copy(alpha = if (dark) 0.13f else 0.09f)
    val skySoft  get() = sky.copy(alpha = if (dark) 0.12f else 0.09f)
}
