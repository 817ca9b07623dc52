/*
 * Renders the wallet summary card: a sky-colored wallet tile, the balance in toman, and a
 * brand-colored charge label. The whole row is one pressable surface that navigates to the
 * "wallet" route. The account State is read for the balance, and a missing account or missing
 * balance counts as 0. That amount goes to CountUp, whose content lambda formats each value v it
 * supplies with amountFa.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.Account

/** کارت کیف پول — تپ روی کارت به صفحهٔ کیف پول می‌رود. */
@Composable
fun LazyItemScope.WalletCardItem(
    p: Palette,
    nav: NavController,
    account: State<Account?>,
) {
    // Keyed on nav, remember keeps the same click lambda across recompositions and rebuilds it
    // only when a different NavController is passed in.
    val goWallet = remember(nav) { { nav.navigate("wallet") } }
    // Modifier order matters here. Clip comes before background and border so the fill stays
    // inside Radius.card, and press sits before padding so it covers the card's full bounds,
    // padding included.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clip(Radius.card)
            .background(p.surface)
            .border(1.dp, p.line, Radius.card)
            .press(label = "کیف پول", onClick = goWallet)
            .padding(16.dp),
    ) {
        IconTile(Ic.wallet, p.sky, p.skySoft, size = 44.dp)
        Column(Modifier.weight(1f)) {
            Text("موجودی کیف پول", color = p.muted, fontSize = 13.sp)
            Row(verticalAlignment = Alignment.Bottom) {
                // The 0L default covers both a null account and a null balance, so the card shows
                // zero rather than nothing.
                val amount = account.value?.walletBalance ?: 0L
                CountUp(amount) { v ->
                    Text(
                        amountFa(v),
                        color = p.ink,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
                // The 4dp bottom padding lifts the small unit label against the 20sp amount in a
                // Row aligned to Alignment.Bottom.
                Text(" تومان", Modifier.padding(bottom = 4.dp), color = p.muted, fontSize = 12.sp)
            }
        }
        // برچسب «شارژ» در انتهای کارت؛ خود کارت قابل تپ است.
        Text(
            "شارژ",
            Modifier
                .clip(Radius.control)
                .background(p.brand)
                .padding(horizontal = 18.dp, vertical = 11.dp),
            color = p.brandInk,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}
