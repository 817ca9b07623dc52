/*
 * Builds the store's Compose screens: a category list whose rows expand into plan tiles, a
 * checkout page, a success panel after an order, and a payment result page. StoreTab loads the
 * catalogue and trial offer into the view model's products and trialOffer state, groups the
 * products by category name and opens one group at a time. The picked-plan state is handed to the
 * plan rows, and whatever it holds drives the page's bottom bar. Category rows and plan tiles
 * share one look: the palette from LocalPalette, a 200 ms animated border that turns
 * brand-coloured when selected, and the RadioButton role given to press.
 */
package com.quabevex.app.ui

import android.graphics.DashPathEffect
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.Placed
import com.quabevex.app.data.Product
import kotlinx.coroutines.launch

/* ===== دسته‌ها ===== */
// text به شکل «نام (توضیح)» است؛ بخش داخل پرانتز زیر نام کم‌رنگ نمایش داده می‌شود
@Composable
internal fun CategoryRow(text: String, selected: Boolean, onClick: () -> Unit) {
    val p = LocalPalette.current
    val raw = text
    // main is the text before the first "(", and count is the text between that "(" and the next
    // ")"; count is empty when there is no "(" because substringAfter then returns its "" default.
    // For example, "Gold (۳)" gives "Gold" and "۳", while "Plain" gives "Plain" and "".
    val main = raw.substringBefore("(").trim()
    val count = raw.substringAfter("(", "").substringBefore(")").trim()
    // The one animated colour paints both the outer border and the radio ring below, so the two
    // always change together.
    val edge by animateColorAsState(if (selected) p.brand else p.line, tween(200), label = "category")
    val bg = if (selected) p.brand.copy(alpha = 0.07f) else p.surface

    Row(Modifier.fillMaxWidth().heightIn(min = 56.dp)
        .clip(Radius.Tile)
        .background(bg)
        .border(1.5.dp, edge, Radius.Tile)
        .press(role = Role.RadioButton, onClick = onClick)
        .semantics { this.selected = selected }
        .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(20.dp).clip(CircleShape).border(2.dp, edge, CircleShape), contentAlignment = Alignment.Center) {
            // The inner dot appears only when the row is selected; otherwise just the empty ring
            // shows.
            if (selected) Box(Modifier.size(10.dp).clip(CircleShape).background(p.brand))
        }
        Column(Modifier.weight(1f)) {
            // Falls back to the whole text when nothing comes before the "(", so "(x)" is shown as
            // "(x)" rather than as an empty title.
            Text(main.ifEmpty { raw }, color = p.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            if (count.isNotEmpty()) Text(count, color = p.muted, fontSize = 12.sp, lineHeight = 18.sp)
        }
    }
}

/* ===== کارت پلن ===== */
/** What a plan tile tells accessibility services: whether it is picked, and the plan's name and price. */
internal fun planTileSemantics(selected: Boolean, product: Product, semantics: SemanticsPropertyReceiver) = with(semantics) {
    this.selected = selected
    // A null price is read as 0, and the name and the formatted price are joined with a Persian
    // comma.
    contentDescription = product.name + "، " + toman(product.price ?: 0L)
}

@Composable
internal fun PlanTile(product: Product, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    val p = LocalPalette.current
    val edge by animateColorAsState(if (selected) p.brand else p.line, tween(200), label = "edge")
    val bg = if (selected) p.brand.copy(alpha = 0.07f) else p.surface

    Box(modifier.heightIn(min = 118.dp)
        .clip(Radius.Tile)
        .background(bg)
        .border(1.5.dp, edge, Radius.Tile)
        .press(role = Role.RadioButton, onClick = onClick)
        .semantics {
            planTileSemantics(selected, product, this)
        }
        .padding(14.dp)) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(verticalAlignment = Alignment.Bottom) {
                // A trafficBytes of 0 or less means there is no traffic cap, so the word for
                // unlimited is shown instead of a size.
                val traffic = if (product.trafficBytes > 0L) bytesFa(product.trafficBytes) else "نامحدود"
                // The traffic text is split at its first space: the part before it is drawn large,
                // and the rest follows in small muted text. A text with no space, such as the
                // unlimited word, shows only the large part.
                Text(traffic.substringBefore(" "), color = if (selected) p.brandText else p.ink, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                if (traffic.contains(" ")) {
                    Text(" " + traffic.substringAfter(" "), Modifier.padding(bottom = 6.dp), color = p.muted, fontSize = 13.sp)
                }
            }
            val duration = durationLabel(product.durationDays)
            // A null or non-positive deviceLimit gives no device text, and listOfNotNull then
            // drops it. durationLabel never returns null, so the duration always appears.
            val devices = product.deviceLimit?.takeIf { it > 0 }?.let { fa(it) + " کاربر" }
            Text(listOfNotNull(duration, devices).joinToString("، "), color = p.muted, fontSize = 12.sp)
            Spacer(Modifier.height(8.dp))
            // The struck-through list price is shown only when it is strictly greater than the
            // sale price, with a null on either side counted as 0.
            if ((product.listPrice ?: 0L) > (product.price ?: 0L)) {
                Text(amountFa(product.listPrice!!), color = p.muted, fontSize = 11.sp,
                    style = TextStyle(textDecoration = TextDecoration.LineThrough))
            }
            Row(verticalAlignment = Alignment.Bottom) {
                Text(amountFa(product.price ?: 0L), color = p.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(" تومان", Modifier.padding(bottom = 2.dp), color = p.muted, fontSize = 11.sp)
            }
        }
        // The top-end badge shows the check mark when the tile is selected, which takes precedence
        // over the featured pill, so a selected featured tile shows only the check.
        if (selected) {
            Box(Modifier.align(Alignment.TopEnd).size(24.dp).clip(CircleShape).background(p.brand),
                contentAlignment = Alignment.Center) {
                Glyph(Ic.Check, p.brandInk, 14.dp)
            }
        } else if (product.featured) {
            Box(Modifier.align(Alignment.TopEnd)) { Pill("محبوب", p.amber) }
        }
    }
}

/* ===== پرداخت / تمدید ===== */
@Composable
fun CheckoutScreen(vm: AppViewModel, nav: NavController, productId: Long, renewServiceId: Long?) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // A non-null renewServiceId switches both the page title and the heading to the renewal wording.
    val title = if (renewServiceId != null) "تمدید سرویس" else "تکمیل خرید"

    Page(title, onBack = { nav.popBackStack() }) {
        // The whole checkout body is a single list item whose content CheckoutItemContent builds
        // from the product, the optional renewal service, and this screen's coroutine scope,
        // context and palette.
        item(content = CheckoutItemContent(productId, renewServiceId, vm, nav, scope, ctx, p))
    }
}

/* ===== موفقیت ===== */
@Composable
internal fun Done(placed: Placed, model: AppViewModel, nav: NavController) {
    val p = LocalPalette.current
    Column(Modifier.fillMaxWidth().padding(top = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        RadarMark(72)
        Text("انجام شد", color = p.brandText, fontWeight = FontWeight.Bold, fontSize = 24.sp)
        // A null message renders as an empty line rather than leaving the line out.
        Text(placed.message ?: "", color = p.ink, fontSize = 15.sp)
        // The wallet balance line appears only when the order reports a balance.
        placed.walletBalance?.let { Text("موجودی کیف پول: ${toman(it)}", color = p.muted, fontSize = 13.sp) }
        PrimaryButton("همین حالا وصل شو", false) {
            // Selects the order's first service, if there is one, before switching to the connect
            // tab; an order with no services just switches tabs.
            placed.services.firstOrNull()?.let { model.select(it) }
            nav.goTab("connect")
        }
        TextButton(onClick = { nav.goTab("services") }) { Text("مشاهده\u200cی سرویس\u200cها", color = p.sky) }
    }
}

/* ===== نتیجه‌ی پرداخت ===== */
@Composable
fun PayResultScreen(vm: AppViewModel, nav: NavController, paymentId: Long) {
    val p = LocalPalette.current
    // The polling round: each new round loads the payment again.
    val round = remember { mutableIntStateOf(0) }

    Page("نتیجه\u200cی پرداخت", onBack = { nav.goTab("connect") }) {
        // PayResultLoadedContent returns a function that is invoked with this item scope. It
        // receives the round state holder itself rather than its current value.
        item { PayResultLoadedContent(paymentId, vm, round, p, nav)(this) }
    }
}

/* ===== فروشگاه ===== */
@Composable
fun StoreTab(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current
    val scope = rememberCoroutineScope()
    val account by vm.account.collectAsState()
    // A null category means no name has been chosen yet; at that point the group of products
    // without a category matches null and starts out open.
    var category by remember { mutableStateOf<String?>(null) }
    // The selection is kept as a MutableState holder so that the same object can go to
    // StoreTabPlanRows while selected reads and writes it here by delegation.
    val picked = remember { mutableStateOf<Product?>(null) }
    var selected by picked

    Page(
        "فروشگاه",
        actions = {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Glyph(Ic.Wallet, p.muted, 18.dp)
                Text("کیف پول: ${toman(account?.walletBalance ?: 0L)}", color = p.muted, fontSize = 13.sp)
            }
        },
        bottomBar = selected?.let { product ->
            @Composable {
                StoreTabProductContent(nav, product, p)()
            }
        },
    ) {
        item {
            // The catalogue and the trial offer; a claimed trial loads them again.
            val info = remember { mutableStateOf<String?>(null) }
            var round by remember { mutableIntStateOf(0) }
            val load = StoreTabLoadProducts(vm, this)
            // Keyed on round, the effect runs once on entry and again whenever round changes. A
            // success replaces both view-model values, and a failure puts the error's message into
            // info, which is shown as a notice.
            LaunchedEffect(round) {
                runCatching { load() }
                    .onSuccess { (list, offer) -> vm.products.value = list; vm.trialOffer.value = offer }
                    .onFailure { info.value = message(it) }
            }
            val trial by vm.trialOffer.collectAsState()
            val products by vm.products.collectAsState()
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                trial?.let { offer ->
                    Card {
                        ProductCardContent(offer, p)
                        // The claim runs in the remembered scope, so it survives recomposition but
                        // is cancelled when StoreTab leaves the composition; the round++ callback
                        // restarts the load effect above.
                        PrimaryButton("دریافت اکانت تست") { scope.launch { claimTrial(vm, { round++ }, info) } }
                    }
                }
                info.value?.let { Notice(it, p.sky) }
                // groupBy keeps categories in the order they first appear among the products.
                products.groupBy { it.category?.name }.forEach { (name, list) ->
                    CategoryRow("$name (${fa(list.size)})", category == name) {
                        category = name
                        selected = null
                    }
                    // The target pairs the open flag with the group name, so each group animates
                    // only its own opening and closing.
                    AnimatedContent(Pair(category == name, name), transitionSpec = { storeTabTransform() }, label = "plans") { open ->
                        // Plans by duration; those without a time limit come last.
                        if (open.first) StoreTabPlanRows(list.sortedWith(compareBy(StoreTabComparator()) { it.durationDays }), picked)(this, open)
                    }
                }
            }
        }
    }
}

/**
 * StoreTab's change of open category, as AnimatedContent makes it by default: the new plans fade
 * in and grow from 92% after 90 ms while the old ones fade out.
 */
internal fun AnimatedContentTransitionScope<Pair<Boolean, String?>>.storeTabTransform(): ContentTransform =
    (fadeIn(tween(220, delayMillis = 90)) + scaleIn(tween(220, delayMillis = 90), initialScale = 0.92f)) togetherWith
        fadeOut(tween(90))

// کادر خط‌چین با گوشه‌های گرد
private fun Modifier.dashedBorder(color: Color): Modifier = drawBehind {
    drawDashedBorder(color)
}

/** A dashed rounded border in [color] around the scope, as [dashedBorder] draws behind its content. */
@JvmName("drawDashedBorder")
internal fun DrawScope.drawDashedBorder(color: Color) {
    val width = 1.5.dp.toPx()
    // The dash pattern is 10 px on and 8 px off in raw pixels, so unlike the width and the 18 dp
    // corner, it does not scale with screen density.
    val stroke = Stroke(width = width, pathEffect = DashPathEffect(floatArrayOf(10f, 8f), 0f).toComposePathEffect())
    val corner = 18.dp.toPx()
    // The rectangle spans the whole draw scope, and the stroke is centred on its edge, so half of
    // the stroke width falls outside the bounds.
    drawRoundRect(color, cornerRadius = CornerRadius(corner, corner), style = stroke)
}

fun durationLabel(days: Int): String = when {
    // Zero or negative days mean no time limit; this case comes first, so 0 is never shown as "0
    // months".
    days <= 0 -> "بدون محدودیت زمان"
    // Whole multiples of 30 are shown in months and anything else in days, so 90 gives fa(3) with
    // the month word, and 45 gives fa(45) with the day word.
    days % 30 == 0 -> fa(days / 30) + " ماهه"
    else -> fa(days) + " روزه"
}

/** A plainer form of [CheckoutScreen]; nothing calls it, [CheckoutScreen] is the one in use. */
@Composable
private fun CheckoutScreenThin(vm: AppViewModel, nav: NavController, productId: Long, walletAmount: Long?) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // A non-null walletAmount picks the renewal wording for both the title and the heading below.
    val title = if (walletAmount != null) "تمدید سرویس" else "تکمیل خرید"

    Page(title, onBack = { nav.popBackStack() }) {
        item {
            // Shows only a waiting state: pulsing dots, the heading again and a fixed line saying
            // it is moving on to the payment gateway. Nothing in this body starts a payment.
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                DotsPulse(count = 8, color = p.brand)
                Spacer(Modifier.height(14.dp))
                Text(if (walletAmount != null) "تمدید سرویس" else "تکمیل خرید", color = p.ink, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                val platformText = "در حال انتقال به درگاه پرداخت…"
                Text(platformText, color = p.muted, fontSize = 12.sp)
                Spacer(Modifier.height(18.dp))
            }
        }
    }
}
