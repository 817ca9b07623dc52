package com.quabevex.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.quabevex.app.data.PayMethod
import com.quabevex.app.data.Product
import com.quabevex.app.data.Quote

/**
 * Fetches a fresh quote (with the typed code in [code] if [applyPromo]) and the payment methods
 * for its total, as checkoutContent's own reprice does, for the checkout parts outside it.
 */
internal suspend fun reprice(
    model: AppViewModel,
    product: Product,
    renewOf: Long?,
    code: MutableState<String>,
    quantity: MutableIntState,
    quote: MutableState<Quote>,
    applied: MutableState<String>,
    methods: MutableState<List<PayMethod>>,
    method: MutableState<String?>,
    useWallet: MutableState<Boolean>,
    applyPromo: Boolean,
) {
    val pc = code.value.trim()
    quote.value = model.api.quote(product.id, if (applyPromo) pc else null, quantity.intValue, renewOf)
    // Only a code the server accepted is kept.
    applied.value = if (applyPromo && quote.value.discountApplied) pc else ""
    methods.value = model.api.paymentMethods(quote.value.total)
    if (method.value == null || methods.value.none { it.id == method.value && it.enabled }) {
        method.value = methods.value.firstOrNull { it.enabled }?.id
    }
    val wallet = methods.value.firstOrNull { it.id == "wallet" }
    useWallet.value = wallet != null && !wallet.enabled && (wallet.balance ?: 0L) > 0L
}
