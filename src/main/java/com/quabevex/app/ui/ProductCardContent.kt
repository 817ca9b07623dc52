/*
 * Shows a product row, with the name taking the remaining width and the price at the trailing
 * edge.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.quabevex.app.data.Product

@Composable
fun ProductCardContent(product: Product, palette: Palette) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = product.name, modifier = Modifier.weight(1f), color = palette.ink)
        val price = product.price
        // A null price renders an empty string so the row keeps its shape; otherwise the value is
        // formatted through toman.
        Text(text = if (price == null) "" else toman(price), color = palette.ink, fontWeight = FontWeight.SemiBold)
    }
}
