/*
 * Shows the label menu's title as fixed bold text in the palette's ink color.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class MenuTitleText(private val palette: Palette) {
    @Composable
    fun invoke() {
        Text("نام دلخواه", color = palette.ink, fontWeight = FontWeight.Bold)
    }
}
