/*
 * Shows the reseller's accounts as cards, each with its name, product, status and buttons to share
 * a link or renew. The list is loaded through Loaded, keyed by the current filter and search
 * query, using a remembered suspend fetch. Each card reads palette, scope, context, vm and nav
 * passed down from the screen.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.ResellerAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ResellerHomeItem(vm: AppViewModel, filter: MutableState<String?>, q: MutableState<String>, palette: Palette, scope: CoroutineScope, context: Context, nav: NavController) {
  // The fetch lambda is remembered only per vm, but it reads filter.value and q.value each time it
  // runs, so it uses the current values rather than those captured when it was created.
  Loaded(Pair(filter.value, q.value), remember(vm) { suspend { fetchResellerAccounts(vm, filter.value, q.value) } }) { list, _ ->
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
      // With an empty list only this message appears, because forEach adds no cards.
      if (list.isEmpty()) Empty("اکانتی پیدا نشد.")
      list.forEach { a ->
        Card{ResellerAccountCard(a, palette, scope, context, vm, nav)}
      }
    }
  }
}

@Composable
private fun ResellerAccountCard(a: ResellerAccount, palette: Palette, scope: CoroutineScope, context: Context, vm: AppViewModel, nav: NavController) {
  Row(verticalAlignment = Alignment.CenterVertically) {
    Column(Modifier.weight(1f)) {
      Text(a.label ?: a.username ?: "اکانت", color = palette.ink, fontWeight = FontWeight.Bold)
      Text(listOfNotNull(a.product?.name, a.username).joinToString("، "), color = palette.muted, fontSize = 12.sp)
    }
    // Status text: kind "off" shows the expired label; otherwise days left, else remaining
    // traffic, else nothing. For example, kind "soon" with daysLeft 3 shows fa(3) followed by the
    // days word, in amber.
    Text(
      when (a.kind) { "off" -> "منقضی"; else -> a.daysLeft?.let { "${fa(it)} روز" } ?: a.traffic.remainingBytes?.let { bytesFa(it) } ?: "" },
      color = when (a.kind) { "soon" -> palette.amber; "off" -> palette.rose; else -> palette.brandText },
      fontSize = 12.sp,
      fontWeight = FontWeight.Bold,
    )
  }
  Row(horizontalArrangement = Arrangement.Start) {
    // Sharing runs in a coroutine on scope, so the click handler returns at once.
    Button(onClick = { launchAccountShare(scope, context, vm, a) }) { SendLinkButtonLabel(palette) }
    Button(onClick = { nav.navigate(Routes.renew(a.id)) }) { RenewButtonLabel(palette) }
  }
}

/** The send-link button's click: shares account [a]'s link from [scope]. */
internal fun launchAccountShare(scope: CoroutineScope, context: Context, vm: AppViewModel, a: ResellerAccount) {
  scope.launch { shareAccount(context, vm, a) }
}
