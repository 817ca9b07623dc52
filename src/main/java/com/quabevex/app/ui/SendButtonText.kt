/*
 * Label, in palette.sky, for the button that shares a service.
 */
package com.quabevex.app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun SendButtonText(palette: Palette) {
    Text(text = "ارسال", color = palette.sky)
}
