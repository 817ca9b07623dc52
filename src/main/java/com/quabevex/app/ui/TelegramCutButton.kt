/*
 * Draws the disconnect label text in the palette's rose colour, with no click handling here.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class TelegramCutButton(private val palette: Palette) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("قطع اتصال", color = palette.rose)
    }
}
