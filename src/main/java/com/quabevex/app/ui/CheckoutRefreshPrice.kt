package com.quabevex.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.quabevex.app.data.PayMethod
import com.quabevex.app.data.Product
import com.quabevex.app.data.Quote
import kotlinx.coroutines.CancellationException

/**
 * Every other Throwable is caught and written to error, so callers get no exception from
 * repricing; a CancellationException still propagates.
 */
suspend fun refreshCheckoutPrice(
    vm: AppViewModel, product: Product, renewOf: Long?,
    promoInput: MutableState<String>, quantity: MutableIntState,
    quote: MutableState<Quote>, promoApplied: MutableState<String>,
    methods: MutableState<List<PayMethod>>, selectedMethod: MutableState<String?>,
    useWallet: MutableState<Boolean>, error: MutableState<String?>, preserveVisiblePromo: Boolean,
) = try {
    reprice(vm, product, renewOf, promoInput, quantity, quote, promoApplied, methods, selectedMethod, useWallet, preserveVisiblePromo)
} catch (t: CancellationException) {
    throw t
} catch (t: Throwable) {
    error.value = message(t)
}
