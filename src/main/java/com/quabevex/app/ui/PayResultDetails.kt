/*
 * Returns the rows of a payment result: the amount paid is always shown, the wallet share only
 * when it is positive, and the order number only when the payment has an order with a number.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.quabevex.app.data.PaymentState

internal fun PayResultDetails(
    state: PaymentState,
    palette: Palette,
): @Composable ColumnScope.() -> Unit = {
    Row {
        // weight(1f) makes the label take the remaining width, which pushes the value to the row's
        // end.
        Text("مبلغ پرداختی", Modifier.weight(1f), color = palette.muted)
        Text(state.payment.amount.toman(), color = palette.ink)
    }
    if (state.payment.walletAmount > 0) {
        Row {
            Text("از کیف پول", Modifier.weight(1f), color = palette.muted)
            Text(state.payment.walletAmount.toman(), color = palette.ink)
        }
    }
    state.payment.order?.number?.let {
        Row {
            Text("شماره\u200cی سفارش", Modifier.weight(1f), color = palette.muted)
            Text(it.fa(), color = palette.ink)
        }
    }
}
