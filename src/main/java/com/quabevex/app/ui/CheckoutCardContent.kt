/*
 * Renders the discount-code part of a checkout card and turns its two user actions into repricing
 * work. The field's edit handler and the apply button both launch checkoutReprice in the caller's
 * scope. They pass along the same shared MutableState holders (code, quantity, applied code,
 * quote, payment methods, selected method, wallet flag, error), so one reprice can update every
 * piece of checkout state that this card and other composables read. Of those states, the
 * composable itself reads only code and quote; all writes come from the handlers and the reprice.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.PayMethod
import com.quabevex.app.data.Product
import com.quabevex.app.data.Quote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Discount-code card: code field, apply button and the quote's message. */
@Composable
fun ColumnScope.CheckoutCardContent(
    palette: Palette,
    scope: CoroutineScope,
    viewModel: AppViewModel,
    product: Product,
    renewOf: Long?,
    code: MutableState<String>,
    quantity: MutableIntState,
    applied: MutableState<String>,
    quote: MutableState<Quote>,
    methods: MutableState<List<PayMethod>>,
    method: MutableState<String?>,
    useWallet: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    Text("کد تخفیف", color = palette.ink, fontWeight = FontWeight.Bold)
    // The field has weight 1f, so it takes whatever width the button leaves, with 8dp between
    // them.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = code.value,
            onValueChange = {
                checkoutCodeChanged(it, code, applied, scope, viewModel, product, renewOf, quantity, quote, methods, method, useWallet, error)
            },
            modifier = Modifier.weight(1f),
            singleLine = true,
            colors = fieldColors(),
        )
        // The button is enabled only when the code has a non-whitespace character. Clearing an
        // applied code still reprices through the field handler: with "OFF20" applied, erasing the
        // field gives "", which differs from "OFF20".
        TextButton(
            onClick = { requestCheckoutQuote(scope, viewModel, product, renewOf, code, quantity, quote, applied, methods, method, useWallet, error) },
            enabled = code.value.isNotBlank(),
        ) {
            Text("اعمال", color = palette.sky, fontWeight = FontWeight.Bold)
        }
    }
    // A null message draws nothing. Otherwise its colour follows discountApplied: brandText when
    // the discount took effect, rose when it did not.
    quote.value.message?.let {
        Text(it, color = if (quote.value.discountApplied) palette.brandText else palette.rose, fontSize = 13.sp)
    }
}

/** The apply button's click: reprices the order with the typed code in [scope]. */
internal fun requestCheckoutQuote(
    scope: CoroutineScope,
    viewModel: AppViewModel,
    product: Product,
    renewOf: Long?,
    code: MutableState<String>,
    quantity: MutableIntState,
    quote: MutableState<Quote>,
    applied: MutableState<String>,
    methods: MutableState<List<PayMethod>>,
    method: MutableState<String?>,
    useWallet: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // Each click launches its own coroutine, and the returned Job is not kept here.
    scope.launch { checkoutReprice(viewModel, product, renewOf, code, quantity, quote, applied, methods, method, useWallet, error) }
}

/** The code field's edit [it]: keeps at most 32 characters and reprices when an applied code changes. */
internal fun checkoutCodeChanged(
    it: String,
    code: MutableState<String>,
    applied: MutableState<String>,
    scope: CoroutineScope,
    viewModel: AppViewModel,
    product: Product,
    renewOf: Long?,
    quantity: MutableIntState,
    quote: MutableState<Quote>,
    methods: MutableState<List<PayMethod>>,
    method: MutableState<String?>,
    useWallet: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // Pasted text is cut to its first 32 characters, so 40 typed characters keep only 32. The
    // stored value is not trimmed.
    code.value = it.take(32)
    // Editing an already applied code reprices the order
    if (applied.value.isNotEmpty() && code.value.trim() != applied.value)
        // Typing never reprices while applied is empty; the code takes effect only through the
        // button. With "OFF20" applied, typing "OFF2" reprices. Typing " OFF20 " does not, because
        // it trims to the applied code.
        scope.launch { checkoutReprice(viewModel, product, renewOf, code, quantity, quote, applied, methods, method, useWallet, error) }
}
