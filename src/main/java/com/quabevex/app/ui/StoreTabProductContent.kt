/*
 * Draws one store product row. A weighted column shows a duration-and-traffic caption and the
 * price in toman, and a fixed-width button beside it opens checkout for this product. The checkout
 * click handler is remembered and rebuilt only when the nav instance or the product changes, so
 * recompositions with equal inputs pass PrimaryButton the same lambda.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.Product

internal class StoreTabProductContent(
    private val nav: NavController,
    private val product: Product,
    private val palette: Palette,
) {

    companion object {
        /**
         * Navigates to a route built from the product id. Each click adds a new checkout
         * destination.
         */
        private fun openCheckout(nav: NavController, product: Product) {
            nav.navigate(Routes.checkout(product.id))
        }
    }

    @Composable
    operator fun invoke() {
        val verticalAlignment = Alignment.CenterVertically
        val spacing = Arrangement.spacedBy(12.dp)
        val modifier = Modifier
        Row(modifier, spacing, verticalAlignment) {
            Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) {
                val duration = durationLabel(product.durationDays)
                val trafficBytes = product.trafficBytes
                // Traffic of zero or below is shown with the fixed fallback label instead of
                // bytesFa. For example, 0L gives the fallback label joined after the duration.
                Text(
                    listOf(
                        duration,
                        if (trafficBytes > 0L) bytesFa(product.trafficBytes) else "حجم نامحدود",
                    ).joinToString("، "),
                    color = palette.muted,
                    fontSize = 12.sp,
                )
                val priceAlignment = Alignment.Bottom
                Row(modifier, Arrangement.Start, priceAlignment) {
                    val price = product.price
                    // A null price is displayed as amountFa(0L), so a missing price looks like a
                    // price of zero.
                    Text(amountFa(price ?: 0L), color = palette.ink, fontSize = 19.sp, fontWeight = FontWeight.ExtraBold)
                    Text(" تومان", modifier.padding(bottom = 3.dp), color = palette.muted, fontSize = 12.sp)
                }
            }
            // modifier is the bare Modifier, so the button gets only the 170 dp width and the text
            // column takes the rest of the row.
            val buttonModifier = modifier.width(170.dp)
            val composer = currentComposer
            composer.startReplaceGroup(-2110052536)
            val clickChanged = composer.changedInstance(nav) or composer.changed(product)
            var rememberedValue = composer.rememberedValue()
            if (clickChanged || rememberedValue === Composer.Empty) {
                rememberedValue = @DontMemoize { openCheckout(nav, product) }
                composer.updateRememberedValue(rememberedValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onCheckout = rememberedValue as () -> Unit
            composer.endReplaceGroup()
            PrimaryButton("ادامه\u200cی خرید", false, modifier = buttonModifier, onClick = onCheckout)
        }
    }
}
