/*
 * Renders a wallet screen from a wallet and its payment methods: a balance card, optional top-up
 * options, a gift-code form and the transaction list. Top-ups and gift redemption run as
 * coroutines in the caller's scope and report results through the shared infoState, which is shown
 * as a notice. A successful top-up opens the returned payment URL and navigates to the payment
 * route. A successful gift redemption clears the field and calls reload so the caller can refresh
 * its data.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.PayMethod
import com.quabevex.app.data.Wallet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

@Composable
internal fun WalletContent(
  data: Pair<Wallet, List<PayMethod>>,
  reload: () -> Unit,
  scope: CoroutineScope,
  vm: AppViewModel,
  context: Context,
  nav: NavController,
  infoState: MutableState<String?>,
  palette: Palette
) {
  val (wallet, methods) = data
  var info by infoState
  var topUpAmount by remember { mutableStateOf("") }
  // Kept as a MutableState, not only a delegate, so launchGiftRedeem can read and clear it from
  // outside this composable.
  val giftCodeState = remember { mutableStateOf("") }
  var giftCode by giftCodeState
  var busy by remember { mutableStateOf(false) }
  // First enabled online gateway; the wallet itself is not a top-up method
  val gateway = methods.firstOrNull { it.id != "wallet" && it.enabled }

  // Callers pass either a package id or a custom amount, with the other null. With no gateway it
  // only sets a notice and makes no call.
  val topUp: (Long?, Long?) -> Unit = { packageId, amountValue ->
    if (gateway == null) {
      info = "شارژ آنلاین فعلاً در دسترس نیست."
    } else {
      // busy is set before the launch and cleared after the try/catch, so it returns to false
      // after success and after a caught failure. It gates only the custom-amount button.
      busy = true
      scope.launch {
        try {
          val response = vm.api.topUp(packageId, amountValue, gateway.id)
          // The URL is opened and navigation happens only when the response carries a payment;
          // otherwise the coroutine just ends.
          response.payment?.let {
            openUrl(context, it.url)
            nav.navigate(Routes.pay(it.id))
          }
        } catch (error: Exception) {
          info = message(error)
        }
        busy = false
      }
    }
  }

  Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
    Card {
      Text(
        toman(wallet.balance),
        color = palette.ink,
        fontWeight = FontWeight.Black,
        fontSize = 28.sp
      )
    }
    info?.let { Notice(it, palette.sky) }
    // Package cards and the custom-amount field appear only when the wallet allows top-ups.
    if (wallet.canTopUp) {
      Section("شارژ کیف پول")
      wallet.packages.forEach { pack ->
        Card(onClick = { topUp(pack.id, null) }) {
          Text(pack.name, color = palette.ink, fontWeight = FontWeight.Black)
        }
      }
      Card {
        OutlinedTextField(
          value = topUpAmount,
          onValueChange = { topUpAmount = it },
          modifier = Modifier.fillMaxWidth(),
          singleLine = true,
          colors = fieldColors()
        )
        // toLongOrNull turns blank or non-numeric input such as "12a" into null, which is passed
        // on as the amount.
        Button(onClick = { topUp(null, topUpAmount.toLongOrNull()) }, enabled = !busy) {
          Text(
            "افزودن مبلغ دلخواه",
            color = palette.brandText,
            fontWeight = FontWeight.Bold
          )
        }
      }
    }
    Card {
      Text("کد هدیه دارم", color = palette.ink, fontWeight = FontWeight.Bold)
      Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        OutlinedTextField(
          value = giftCode,
          onValueChange = { giftCode = it.take(32) },
          modifier = Modifier.weight(1f),
          singleLine = true,
          colors = fieldColors()
        )
        // Enabled only while the code contains a non-whitespace character.
        Button(
          onClick = {
            launchGiftRedeem(scope, vm, giftCodeState, reload, infoState)
          },
          enabled = giftCode.isNotBlank()
        ) {
          Text("ثبت هدیه", color = palette.ink)
        }
      }
    }
    Section("تراکنش\u200cها")
    if (wallet.transactions.isEmpty()) Empty("هنوز تراکنشی نیست.")
    wallet.transactions.forEach { transaction ->
      Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
          Text(
            transaction.description ?: transaction.type,
            color = palette.ink,
            fontSize = 14.sp
          )
          // The date line appears only when createdAt is non-null.
          transaction.createdAt?.let { Text(dateFa(it, true), color = palette.muted, fontSize = 12.sp) }
        }
        // The sign comes from the amount and the digits from abs, so -5000 renders as a Unicode
        // minus sign before the formatted 5000, coloured ink rather than brandText.
        Text(
          "${ltr((if (transaction.amount >= 0) "+" else "−") + amountFa(abs(transaction.amount)))} تومان",
          color = if (transaction.amount >= 0) palette.brandText else palette.ink,
          fontSize = 14.sp
        )
      }
    }
  }
}

/** The gift card's "ثبت هدیه" button: redeems the typed code in [scope]. */
internal fun launchGiftRedeem(
  scope: CoroutineScope,
  vm: AppViewModel,
  giftCodeState: MutableState<String>,
  reload: () -> Unit,
  infoState: MutableState<String?>
) {
  var giftCode by giftCodeState
  var info by infoState
  // The code is read inside the coroutine. It is cleared and reload is called only after
  // redeemGift returns without throwing, so a failed attempt keeps the typed code for retrying.
  scope.launch {
    try {
      vm.api.redeemGift(giftCode)
      giftCode = ""
      info = "هدیه ثبت شد."
      reload()
    } catch (error: Exception) {
      info = message(error)
    }
  }
}
