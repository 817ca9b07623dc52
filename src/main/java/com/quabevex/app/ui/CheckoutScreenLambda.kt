/*
 * Builds a composable lambda that shows checkout for one loaded product. The screen holds a
 * product card with quantity, a promo card, a list of payment methods, an optional partial-wallet
 * toggle, an optional terms checkbox, totals and a pay button. Its state lives in remembered
 * holders created inside the lambda, and the holder objects are passed to child composables and to
 * checkoutBuyAction, so all of them read and write the same values. Each quantity change triggers
 * a reprice: first the quote, then the payment methods for that total, then the selected method
 * and wallet flag are brought in line. Once placed is set, Done replaces the form.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.PayMethod
import com.quabevex.app.data.Placed
import com.quabevex.app.data.Product
import com.quabevex.app.data.Quote
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Checkout content for one loaded product: quantity, promo, payment method, then place the order. */
internal fun checkoutContent(
    vm: AppViewModel,
    renewOf: Long?,
    nav: NavController,
    scope: CoroutineScope,
    context: Context,
    p: Palette,
): @Composable (Product, () -> Unit) -> Unit = content@{ prod, _ ->
    val codeState = remember { mutableStateOf("") }
    // Each value is kept both as a holder, which is handed to other functions, and as a delegated
    // var used here, so a write through either is seen by both.
    var code by codeState
    val promoState = remember { mutableStateOf("") }
    var promo by promoState
    val qtyState = remember { mutableIntStateOf(1) }
    var qty by qtyState
    // This placeholder quote is built from the product price, using 0 when the price is null. It
    // shows until the first reprice returns.
    val qState = remember { mutableStateOf(Quote(prod.price ?: 0L, 0L, prod.price ?: 0L)) }
    var q by qState
    val paysState = remember { mutableStateOf<List<PayMethod>>(emptyList()) }
    var pays by paysState
    // This holds the selected method id. Null means nothing is selected, which disables the pay
    // button unless the total is 0.
    val payState = remember { mutableStateOf<String?>(null) }
    var pay by payState
    val wantWalletState = remember { mutableStateOf(false) }
    var wantWallet by wantWalletState
    // Null hides the terms checkbox. The buy action sends null as not accepted.
    val agreeState = remember { mutableStateOf<Boolean?>(null) }
    var agree by agreeState
    val errState = remember { mutableStateOf<String?>(null) }
    var err by errState
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    val placedState = remember { mutableStateOf<Placed?>(null) }
    var placed by placedState

    /** Fetches a fresh quote (with the typed promo code if asked) and the payment methods for its total. */
    suspend fun reprice(applyPromo: Boolean) {
        // The code the server accepted, else the field's raw text; promo holds only an accepted code.
        val pc = promo.ifEmpty { code.trim() }
        // The quote must come before the payment-method request, because the methods are fetched
        // for the new total.
        q = vm.api.quote(prod.id, if (applyPromo) pc else null, qty, renewOf)
        // For example, if the field holds " OFF " and the server applies the discount, promo
        // becomes "OFF". If the server rejects it, promo is cleared, so the next quantity change
        // reprices without a code.
        promo = if (applyPromo && q.discountApplied) pc else ""
        pays = vm.api.paymentMethods(q.total)
        // This keeps the user's choice while it is still offered and enabled. Otherwise it picks
        // the first enabled method, or null if none is enabled.
        if (pay == null || pays.none { it.id == pay && it.enabled }) {
            pay = pays.firstOrNull { it.enabled }?.id
        }
        val wallet = pays.firstOrNull { it.id == "wallet" }
        // The wallet is pre-checked only when it exists, is disabled and has a positive balance,
        // for example a balance of 30 against a total of 100. Every reprice overwrites any manual
        // toggle.
        wantWallet = wallet != null && !wallet.enabled && (wallet.balance ?: 0L) > 0L
    }

    // Keying on qty runs this once on first composition and again on each change, cancelling the
    // previous run. A promo is resent only when one was accepted earlier.
    LaunchedEffect(qty) {
        try {
            reprice(promo.isNotEmpty())
        } catch (e: CancellationException) {
            // A newer quantity's run took over; its own answer, not this cancellation, shows.
            throw e
        } catch (e: Exception) {
            // An exception without a message leaves err null, so no notice shows.
            err = e.message
        }
    }

    // A delegated var cannot be smart-cast, so placed is read again with !!.
    if (placed != null) { Done(placed!!, vm, nav); return@content }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Card {
            // The product card receives the quantity holder, so changing quantity there restarts
            // the effect above.
            CheckoutProductCard(prod, p, qtyState)
        }
        Card {
            CheckoutCardContent(p, scope, vm, prod, renewOf, codeState, qtyState, promoState, qState, paysState, payState, wantWalletState, errState)
        }

        Section("روش پرداخت")
        // Rows for disabled methods cannot be clicked and their names are greyed out.
        pays.forEach { m ->
            val isWallet = m.id == "wallet"
            Row(
                Modifier.fillMaxWidth().heightIn(min = 56.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(p.surface)
                    .border(1.dp, if (pay == m.id) p.brand else p.line, RoundedCornerShape(16.dp))
                    .focusRing(16.dp)
                    .clickable(enabled = m.enabled, role = Role.RadioButton) { pay = m.id }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The whole row is the click target, so the radio itself stays out of focus order.
                RadioButton(
                    selected = pay == m.id,
                    onClick = { pay = m.id },
                    modifier = Modifier.focusProperties { canFocus = false },
                    enabled = m.enabled,
                    colors = RadioButtonDefaults.colors(selectedColor = p.brand),
                )
                Column(Modifier.weight(1f)) {
                    Text(m.name, fontWeight = FontWeight.Bold,
                        color = if (m.enabled) p.ink else p.muted)
                    Text(
                        if (isWallet) {
                            "موجودی ${toman(m.balance ?: 0L)}${if (!m.enabled) "، کافی نیست" else ""}"
                        } else {
                            m.hint ?: ""
                        },
                        fontSize = 12.sp, lineHeight = 18.sp, color = p.muted,
                    )
                }
            }
        }
        val wallet = pays.firstOrNull { it.id == "wallet" }
        // This uses the same condition as the wallet pre-check in reprice, and it also hides the
        // toggle when the wallet itself is the chosen method.
        if (pay != "wallet" && wallet != null && !wallet.enabled && (wallet.balance ?: 0L) > 0L) {
            ToggleRow(
                "پرداخت بخشی از کیف پول",
                "${toman(wallet.balance ?: 0L)} از کیف پول، مابقی با درگاه",
                wantWallet,
            ) { wantWallet = it }
        }
        // This lambda changes agree only through this checkbox. agreeState is also handed to
        // checkoutBuyAction.
        if (agree != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(agree == true, { agree = it }, colors = CheckboxDefaults.colors(checkedColor = p.brand))
                Text("قوانین و شرایط استفاده را می\u200cپذیرم.", fontSize = 14.sp, color = p.ink)
            }
        }
        Card {
            // The totals card gets the wallet entry found above, so it works from the same wallet
            // data as the due amount.
            CheckoutTotalsContent(p, qState, wantWalletState, payState, wallet)
        }

        err?.let { Notice(it, p.rose) }

        // With the wallet covering part of it, only the rest goes through the gateway.
        val due = if (wantWallet && pay != "wallet") {
            (q.total - (wallet?.balance ?: 0L)).coerceAtLeast(0L)
        } else {
            q.total
        }
        // For example, with a total of 100000, a balance of 30000, the wallet toggle on and a
        // gateway chosen, due is 70000. A balance above the total gives 0. A zero total changes
        // the label and enables the button even with no method chosen.
        PrimaryButton(
            if (q.total == 0L) "دریافت" else "پرداخت ${toman(due)}",
            busy,
            pay != null || q.total == 0L,
        ) {
            // Clear the old error before each attempt. The buy action unlocks the button on
            // failure as well as on success.
            busy = true; err = null; scope.launch {
                // The buy action reads the shared holders when it runs, so it uses the current
                // method, promo, wallet flag, agreement and quantity.
                checkoutBuyAction(renewOf, vm, prod, context, nav, payState, promoState, wantWalletState, agreeState, qtyState, placedState, errState, busyState)
            }
        }
        // The browser note shows for any chosen method other than the wallet.
        if (pay != null && pay != "wallet") {
            Text("درگاه در مرورگر باز می\u200cشود و بعد از پرداخت خودکار به برنامه برمی\u200cگردید.",
                fontSize = 12.sp, color = p.muted)
        }
    }
}
