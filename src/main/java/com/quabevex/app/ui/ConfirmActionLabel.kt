package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shows the caller's action text in the palette's rose color.
 */
@Composable
fun ConfirmActionLabel(action: String, palette: Palette) {
    Text(action, color = palette.rose, fontWeight = M0.A_2.k)
}
