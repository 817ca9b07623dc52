/*
 * Label, in palette.sky, for the button that selects a service's QR code.
 */
package com.quabevex.app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun QrButtonText(palette: Palette) {
    Text(text = "QR", color = palette.sky)
}
