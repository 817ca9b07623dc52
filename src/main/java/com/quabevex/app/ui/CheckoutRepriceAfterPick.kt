/*
 * Reprices checkout through refreshCheckoutPrice with preserveVisiblePromo fixed to false. Any
 * failure other than cancellation lands in the error state instead of being thrown.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.quabevex.app.data.PayMethod
import com.quabevex.app.data.Product
import com.quabevex.app.data.Quote

/**
 * Forwards every argument unchanged, and only the flag differs from startCheckoutRepricing.
 */
private suspend fun repriceAfterPick(
    vm: AppViewModel, product: Product, renewOf: Long?,
    promoInput: MutableState<String>, quantity: MutableIntState,
    quote: MutableState<Quote>, promoApplied: MutableState<String>,
    methods: MutableState<List<PayMethod>>, selectedMethod: MutableState<String?>,
    useWallet: MutableState<Boolean>, error: MutableState<String?>,
) = refreshCheckoutPrice(vm, product, renewOf, promoInput, quantity, quote, promoApplied, methods, selectedMethod, useWallet, error, preserveVisiblePromo = false)
