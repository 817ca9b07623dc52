/*
 * Renders a fixed Persian label tinted with the palette's sky colour.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RenewButtonLabel(palette: Palette) {
    Text("تمدید", color = palette.sky)
}
