/*
 * Shows the given action text in bold, colored with the palette's rose color.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun ConfirmActionLabel(action: String, palette: Palette) {
    Text(action, color = palette.rose, fontWeight = FontWeight.Bold)
}
