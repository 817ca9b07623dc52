/*
 * Shows a fixed cancel caption, not bold, in the palette's muted color.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun ConfirmCancelLabel(palette: Palette) {
    Text("انصراف", color = palette.muted)
}
