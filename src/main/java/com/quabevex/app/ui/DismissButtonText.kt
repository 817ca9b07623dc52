/*
 * Renders a fixed dismiss label in the palette's muted color, called from a button's row content.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class DismissButtonText(private val palette: Palette) {
    @Composable
    fun invoke(scope: RowScope) {
        Text("انصراف", color = palette.muted)
    }
}
