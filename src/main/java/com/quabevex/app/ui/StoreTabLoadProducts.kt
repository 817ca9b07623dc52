package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope

internal class StoreTabLoadProducts(
    private val vm: AppViewModel,
    private val thisItem: LazyItemScope,
) {
    // Products are required; a failing trial offer only yields null
    suspend operator fun invoke() = run {
        // No catch surrounds this call, so a products failure escapes invoke, unlike the trial
        // offer.
        val products = vm.api.products()
        val result = try {
            Result.success(vm.api.trialOffer())
        } catch (e: Throwable) {
            Result.failure(e)
        }
        products to result.getOrNull()
    }
}
