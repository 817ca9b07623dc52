/*
 * Renders the success view for a placed order as an item in a lazy list. It picks one service as
 * `current`, shows that service's link as a QR code, and falls back to a muted notice when no
 * service has a link. One service gets a single share button. Several services each get a card
 * through ServiceCardContent, which writes a chosen id into `shown` and so moves the QR code to
 * that service. Setting the caller-owned `done` state to null dismisses the view.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Placed

/** Success view shown after an order has been placed. */
@Composable
fun LazyItemScope.NewScreenPlacedItem(
    placed: Placed,
    vm: AppViewModel,
    done: MutableState<Placed?>,
    palette: Palette,
    share: (Long) -> Unit,
) {
    val isMulti = placed.services.size > 1
    // Keyed on the order id, so a newly placed order starts with no selection rather than
    // inheriting an id from the previous order.
    val shown = remember(placed.order.id) { mutableStateOf<Long?>(null) }
    // Prefer the service picked via its QR button, else the first one with a link.
    val firstWithUrl = placed.services.firstOrNull { it.subscriptionUrl != null }
    // A selection counts only if its id is in this list and that service has a link; otherwise the
    // first linked service is used. Example: A has no link, B and C do; shown=C gives C, and
    // shown=null gives B.
    val current = placed.services.firstOrNull { shown.value != null && it.id == shown.value && it.subscriptionUrl != null
    } ?: firstWithUrl

    // Runs once per order id rather than on every recomposition, and restarts if a different order
    // is shown.
    LaunchedEffect(placed.order.id) {
        loadResellerNewPlacements(done, vm)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = if (isMulti) "${fa(placed.services.size)} اکانت ساخته شد" else "ساخته شد",
            color = palette.brandText,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        // The name line only appears with several services, because there it tells the reader
        // which card the QR code belongs to.
        if (isMulti && current != null) {
            Text(
                text = current.label ?: current.username ?: "اکانت",
                color = palette.ink,
                fontWeight = FontWeight.SemiBold,
            )
        }
        if (current?.subscriptionUrl != null) {
            QrCode(value = current.subscriptionUrl)
        } else {
            Text(
                text = "لینک چند لحظه‌ی دیگر آماده می‌شود؛ از فهرست اکانت‌ها بفرستید.",
                color = palette.muted,
                fontSize = 13.sp,
            )
        }
        if (!isMulti) {
            // An empty service list gives isMulti false and current null, so only the notice shows
            // and no share button is drawn.
            val single = placed.services.firstOrNull()
            if (single != null) {
                PrimaryButton("ارسال برای مشتری", false, onClick = { share(single.id) })
            }
        }
        if (isMulti) {
            placed.services.forEach { service ->
                Card(modifier = Modifier.fillMaxWidth(), selected = current?.id == service.id) {
                    ServiceCardContent(service, palette, current, shown, share)
                }
            }
        }
        // The balance line is omitted when the order carries no wallet balance.
        placed.walletBalance?.let {
            Text(
                text = "موجودی کیف پول: ${toman(it)}",
                color = palette.muted,
                fontSize = 13.sp,
            )
        }
        TextButton(onClick = { done.value = null }) { OtherServiceButtonText(palette) }
    }
}
