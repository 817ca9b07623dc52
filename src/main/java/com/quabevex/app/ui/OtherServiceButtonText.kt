/*
 * Label, in palette.sky, for the button that dismisses the success view.
 */
package com.quabevex.app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun OtherServiceButtonText(palette: Palette) {
    Text(text = "ساخت یکی دیگر", color = palette.sky)
}
