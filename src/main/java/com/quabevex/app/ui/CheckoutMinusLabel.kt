/*
 * Draws the decrement button's minus glyph at 20sp in the palette's sky colour.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
fun CheckoutMinusLabel(p: Palette) {
    Text("−", color = p.sky, fontSize = 20.sp)
}
