/*
 * Two Compose screens: a wallet page and a referral page. WalletScreen hosts a Page whose lazy
 * body, walletPage, fetches the wallet and then the payment gateways for its minimum top-up, and
 * hands both to WalletContent. ReferralScreen fetches affiliate data in a LaunchedEffect keyed by
 * a counter. A success stores the affiliate and a failure stores the error text, and a payout
 * bumps the counter to fetch again. ReferralScreenThin draws the same summary inline and fetches
 * only once.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.Affiliate
import kotlinx.coroutines.CoroutineScope

@Composable
fun WalletScreen(vm: AppViewModel, nav: NavController) {
    // rememberCoroutineScope is cancelled when WalletScreen leaves composition, so work that
    // WalletContent launches on it stops with the screen.
    val p = LocalPalette.current; val ctx = LocalContext.current; val scope = rememberCoroutineScope()
    // This is held at screen level rather than inside the lazy item, so it keeps its value when
    // the item scrolls out and is recomposed.
    val code = remember { mutableStateOf<String?>(null) }
    Page("کیف پول", { nav.popBackStack() }) {
        walletPage(vm, scope, ctx, nav, code, p)
    }
}

// The wallet page body, called from its Page
internal fun LazyListScope.walletPage(
    vm: AppViewModel,
    scope: CoroutineScope,
    ctx: Context,
    nav: NavController,
    code: MutableState<String?>,
    p: Palette,
) {
    item {
        // The wallet and the gateways that can top it up, loaded together
        val load = suspend { vm.api.wallet().let { it to vm.api.paymentMethods(it.minTopUp, topUp = true) } }
        // Loaded receives the pair as data plus a reload function, which WalletContent can call to
        // rerun both fetches.
        Loaded(Unit, load) { data, reload ->
            WalletContent(data, reload, scope, vm, ctx, nav, code, p)
        }
    }
}

@Composable
fun ReferralScreen(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current; val ctx = LocalContext.current; val scope = rememberCoroutineScope()
    // Kept outside the item so the fetch's error text belongs to the screen; a later success does
    // not clear it.
    var message by remember { mutableStateOf<String?>(null) }
    Page("دعوت دوستان", { nav.popBackStack() }) {
        item {
            // Starts null, so until the first fetch succeeds only the message, if any, is drawn.
            var affiliate by remember { mutableStateOf<Affiliate?>(null) }
            // A payout's answer, and the reload after it
            val info = remember { mutableStateOf<String?>(null) }
            // Each increment changes the LaunchedEffect key below, which cancels a running fetch
            // and starts a fresh one.
            var round by remember { mutableIntStateOf(0) }
            // Runs when this item enters composition and after each payout, so recomposition does
            // not refetch.
            LaunchedEffect(round) {
                val load = suspend { vm.api.affiliate() }
                // Any exception from the fetch becomes the message. A failed refetch leaves the
                // previously loaded affiliate on screen.
                runCatching { load() }
                    .onSuccess { affiliate = it }
                    .onFailure { message = it.message }
            }
            Column {
                message?.let { Text(it, color = p.muted) }
                // The trailing lambda increments round, so a payout reruns the fetch above and
                // refreshes these figures.
                affiliate?.let { a ->
                    ReferralSummaryLambda(p, ctx, scope, vm, info)(a) { round++ }
                }
            }
        }
    }
}

/** A plainer form of [ReferralScreen]; nothing calls it, [ReferralScreen] is the one in use. */
@Composable
private fun ReferralScreenThin(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current; val ctx = LocalContext.current; val scope = rememberCoroutineScope()
    var message by remember { mutableStateOf<String?>(null) }
    Page("دعوت دوستان", { nav.popBackStack() }) {
        item {
            var affiliate by remember { mutableStateOf<Affiliate?>(null) }
            // Keyed on Unit, it runs once each time the item enters composition, and nothing here
            // triggers a refetch.
            LaunchedEffect(Unit) {
                val load = suspend { vm.api.affiliate() }
                runCatching { load() }
                    .onSuccess { affiliate = it }
                    .onFailure { message = it.message }
            }
            Column {
                message?.let { Text(it, color = p.muted) }
                affiliate?.let { a ->
                    Card(Modifier.fillMaxWidth().padding(top = 8.dp), colors = CardDefaults.cardColors(containerColor = p.surface), shape = RoundedCornerShape(18.dp)) {
                        // toInt drops any fractional part, so a percent of 7.9 would be shown as
                        // 7.
                        Text("از هر خرید دوستانتان ${fa(a.percent.toInt())}٪ پورسانت می‌گیرید.", color = p.ink, fontWeight = FontWeight.Bold)
                        Text(a.link, color = p.sky, fontSize = 13.sp)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Both buttons act on the same referral link: one copies it and one
                            // shares it.
                            TextButton(onClick = { copy(ctx, a.link, "لینک کپی شد") }) { Text("کپی لینک", color = p.sky) }
                            TextButton(onClick = { shareText(ctx, a.link) }) { Text("ارسال", color = p.sky) }
                        }
                    }
                    // weight(1f) on each card splits the row's width equally between the two
                    // figures.
                    Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Card(Modifier.weight(1f), colors = CardDefaults.cardColors(containerColor = p.surface), shape = RoundedCornerShape(18.dp)) {
                            Text("دعوت‌شده‌ها", color = p.muted, fontSize = 13.sp)
                            Text(fa(a.referrals), color = p.ink, fontWeight = FontWeight.Bold)
                        }
                        Card(Modifier.weight(1f), colors = CardDefaults.cardColors(containerColor = p.surface), shape = RoundedCornerShape(18.dp)) {
                            Text("کل درآمد", color = p.muted, fontSize = 13.sp)
                            // Total earnings come from the nested summary, not from a field on the
                            // affiliate itself.
                            Text(toman(a.summary.earned), color = p.ink, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}
