/*
 * Renders the save button's fixed label in semibold, colored with the palette's brand text color,
 * inside the button's row content.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class SaveLabelButtonText(private val palette: Palette) {
    @Composable
    fun invoke(scope: RowScope) {
        Text("ذخیره", color = palette.brandText, fontWeight = FontWeight.SemiBold)
    }
}
