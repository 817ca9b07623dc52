package com.quabevex.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.quabevex.app.data.PayMethod
import com.quabevex.app.data.Product
import com.quabevex.app.data.Quote
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/** Reprices the checkout; a failure's message goes into [error]. */
suspend fun CoroutineScope.checkoutReprice(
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
    error: MutableState<String?>,
) {
    // A failure is caught and its text stored in error instead of propagating, so the launched
    // coroutine ends normally and the card can show the message. A cancellation is no failure and
    // still propagates.
    try {
        reprice(model, product, renewOf, code, quantity, quote, applied, methods, method, useWallet, true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        error.value = message(e)
    }
}
