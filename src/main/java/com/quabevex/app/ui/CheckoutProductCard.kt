/*
 * Renders a checkout product's name and a summary line of duration and traffic. When more than one
 * unit may be bought, it also shows a stepper that edits the quantity state the caller owns. The
 * button handlers keep the count between 1 and the product's maxQuantity, so at the maximum a
 * press on plus does nothing.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Product

@Composable
internal fun CheckoutProductCard(prod: Product, p: Palette, quantity: MutableIntState) {
    // Delegating to the passed state writes each change straight back to the caller's
    // MutableIntState.
    var quantity by quantity
    Text(prod.name, color = p.ink, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    // A trafficBytes of zero or less shows the unlimited-volume text instead of a size.
    Text(durationLabel(prod.durationDays) + "، " + if (prod.trafficBytes > 0) bytesFa(prod.trafficBytes) else "حجم نامحدود", color = p.muted, fontSize = 13.sp)
    if (prod.maxQuantity > 1) Row(verticalAlignment = Alignment.CenterVertically) {
        Text("تعداد", Modifier.weight(1f), color = p.ink); TextButton({ if (quantity > 1) quantity-- }) { CheckoutMinusLabel(p) }; Text(fa(quantity), color = p.ink, fontWeight = FontWeight.Bold); TextButton({ if (quantity < prod.maxQuantity) quantity++ }) { CheckoutPlusLabel(p) }
    }
}
