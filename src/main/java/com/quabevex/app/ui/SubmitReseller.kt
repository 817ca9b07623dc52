package com.quabevex.app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.quabevex.app.data.Placed
import com.quabevex.app.data.Product

/** Places a reseller order for the selected product at the chosen quantity;
 *  on success keeps the [Placed] result and refreshes the view model, on
 *  failure records the error message. Then clears [busy]. */
internal suspend fun submitReseller(
    vm: AppViewModel,
    prod: Product?,
    name: MutableState<String>,
    quantity: MutableIntState,
    done: MutableState<Placed?>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    try {
        // A blank name is sent as null; a null prod throws here and ends up as the error message.
        val result = vm.api.resellerCreate(prod!!.id, name.value.ifBlank { null }, quantity.intValue)
        done.value = result
        // If refresh fails, the error is recorded while done keeps the placed order.
        vm.refresh()
    } catch (e: Exception) {
        error.value = message(e)
    }
    // Runs after both success and failure.
    busy.value = false
}
