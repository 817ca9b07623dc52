/*
 * Shows the checkout totals from the current quote and wallet choice. The subtotal row always
 * appears. The discount row appears only when the discount is above zero, and the wallet row
 * appears only when the wallet is used alongside another selected method.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.quabevex.app.data.PayMethod
import com.quabevex.app.data.Quote

/** Totals summary: subtotal, discount and the part paid from the wallet. */
@Composable
fun ColumnScope.CheckoutTotalsContent(
    palette: Palette,
    quote: MutableState<Quote>,
    useWallet: MutableState<Boolean>,
    method: MutableState<String?>,
    wallet: PayMethod?,
) {
    Row {
        Text("مبلغ", Modifier.weight(1f), color = palette.muted)
        Text(quote.value.subtotal.toman(), color = palette.ink)
    }
    if (quote.value.discount > 0L) {
        Row {
            Text("تخفیف", Modifier.weight(1f), color = palette.muted)
            Text("−" + quote.value.discount.toman(), color = palette.brandText)
        }
    }
    if (useWallet.value && method.value != "wallet") {
        Row {
            Text("از کیف پول", Modifier.weight(1f), color = palette.muted)
            // A missing wallet method shows a deduction of 0.
            Text("−" + (wallet?.balance ?: 0L).toman(), color = palette.brandText)
        }
    }
}
