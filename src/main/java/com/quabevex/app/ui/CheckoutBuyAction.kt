/*
 * Submits a checkout by renewing the existing item when renewOf is set, and otherwise by buying
 * the chosen quantity. It then either opens the external payment page or records the placed order.
 * Results and errors are written back into the caller's Compose state holders. The paying flag is
 * cleared once the attempt finishes, whether it succeeded or raised an exception.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.quabevex.app.data.PanelException
import com.quabevex.app.data.Placed
import com.quabevex.app.data.Product

suspend fun checkoutBuyAction(
    renewOf: Long?,
    vm: AppViewModel,
    prod: Product,
    context: Context,
    nav: NavController,
    method: MutableState<String?>,
    applied: MutableState<String>,
    useWallet: MutableState<Boolean>,
    terms: MutableState<Boolean?>,
    quantity: MutableIntState,
    done: MutableState<Placed?>,
    error: MutableState<String?>,
    paying: MutableState<Boolean>
) { try {
            // With no payment method picked, the request is sent with "wallet".
            val m = method.value ?: "wallet"
            // Renewal ignores quantity, and terms count as accepted only when explicitly true, so
            // null sends false.
            val placed = renewOf?.let {
                vm.api.renew(
                    it, prod.id, applied.value, m, useWallet.value, terms.value == true,
                )
            } ?: vm.api.buy(
                prod.id, quantity.intValue, applied.value, m, useWallet.value,
                terms.value == true,
            )
            val pay = placed.payment
            // A "pay" status that has no payment details falls through to the completed branch.
            if (placed.status == "pay" && pay != null) {
                openUrl(context, pay.url)
                // popUpTo("store") drops the screens above the store, so going back from the
                // payment screen returns there.
                nav.navigate(Routes.pay(pay.id)) { popUpTo("store") }
            } else {
                done.value = placed
                vm.refresh()
            }
        } catch (e: PanelException) {
             // A complaint about the terms clears the acceptance so the user has to confirm again
             e.message?.let {
                if (it.contains("قوانین")) terms.value = false
             }
             error.value = e.message
        } catch (e: Exception) {
             error.value = message(e)
        }
        paying.value = false
    }
