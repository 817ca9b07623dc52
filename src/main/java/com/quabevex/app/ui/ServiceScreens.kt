/*
 * Builds the Compose screens for a user's services: the services tab with its cards, the detail,
 * renewal, daily usage and problem report screens, and the device and connection diagnostics that
 * a report carries. Data comes in from AppViewModel state flows and vm.api calls and goes out
 * through vm actions and NavController routes and tabs. Several screens hand their list items to
 * LazyListScope extensions and item helpers, which share MutableState holders that the screen
 * creates and owns. Report diagnostics come in two steps: diagnostics returns quick device and
 * network facts at once, and fullDiagnostics adds VPN state, settings and location pings. KEYS
 * turns the Persian labels into plain keys for sending, as ReportScreenThin does before
 * vm.api.report.
 */
package com.quabevex.app.ui

import android.content.Context
import android.icu.text.DateFormat
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.icu.util.ULocale
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.BuildConfig
import com.quabevex.app.data.Service
import com.quabevex.app.vpn.RadarVpnService
import com.quabevex.app.vpn.VpnState
import com.quabevex.app.vpn.XrayConfig
import com.quabevex.core.Core
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Maps the Persian diagnostic labels to plain keys. */
internal val KEYS = mapOf(
    "اپراتور" to "operator",
    "سیم\u200cکارت" to "sim_operator",
    "شبکه" to "network",
    "اندروید" to "android",
    "گوشی" to "device",
    "نسخه\u200cی برنامه" to "app_version",
    "لوکیشن" to "location",
    "هسته" to "protocol",
    "کانفیگ" to "config",
    "تنظیمات اتصال" to "settings",
    "وضعیت" to "failure",
    "آزمایش لوکیشن\u200cها" to "locations",
)

/**
 * The services tab: refreshes once on entry, shows one ServiceCard per service, and when the list
 * is empty shows one item that explains why.
 */
@Composable
fun ServicesTab(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current
    val services by vm.services.collectAsState()
    // known and offline are kept as State holders (no by), so ServicesTabItemContent gets the
    // holders and reads their current values itself.
    val known = vm.servicesKnown.collectAsState()
    val offline = vm.offline.collectAsState()
    // Runs once when the tab enters composition; runCatching catches a failed refresh so it does
    // not escape the effect, and the list keeps whatever it already held.
    LaunchedEffect(Unit) { runCatching { vm.refresh() } }

    Page(
        title = "سرویس\u200cهای من",
        onRefresh = { runCatching { vm.refresh() } },
        actions = {
            Box(Modifier.clip(Radius.control).press { nav.goTab("store") }.padding(8.dp)) {
                Glyph(Ic.Bag, p.ink, 22.dp)
            }
        },
    ) {
        // An empty list has three meanings: loaded with nothing in it, not loaded because the app
        // is offline, or not loaded yet (skeletons); ServicesTabItemContent picks between them.
        if (services.isEmpty()) {
            item { with(ServicesTabItemContent(nav, known, offline)) { invoke() } }
        }
        // Keying by service id keeps each card's composition tied to its service when the list is
        // reordered or services are added or removed.
        items(services, key = { it.id }) { s -> ServiceCard(s, vm, nav) }
    }
}

/**
 * One service as a card: a ring of remaining traffic with its percent, a status pill, the title,
 * traffic and days text, then a row of action tiles.
 */
@Composable
internal fun ServiceCard(s: Service, vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current

    val total = s.traffic.limitBytes
    // Share of traffic left. Example: 2 GB left of 8 GB gives 0.25, a quarter ring labelled 25
    // percent; a null remaining counts as 0, and a limit of 0 or less means unlimited and counts
    // as 1.
    val fraction = when {
        total <= 0 -> 1f
        else -> (s.traffic.remainingBytes ?: 0L).toFloat() / s.traffic.limitBytes
    }
    val tone = statusTone(s, p)
    // soon is true only for an active service that statusTone colours amber; it switches the pill
    // to its ending-soon text and tints the renew tile amber.
    val soon = s.status == "active" && tone == p.amber

    Column(
        Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
            .border(1.dp, p.line, Radius.card).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(
            Modifier.fillMaxWidth().clip(Radius.tile).press { nav.navigate(Routes.service(s.id)) },
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Ring(
                // Unlimited plans show a full ring.
                if (total <= 0) 1f else fraction,
                tone,
                76.dp,
                7.dp,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        if (total <= 0) "∞" else "${fa((fraction * 100).toInt().coerceIn(0, 100))}٪",
                        color = p.ink, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                    )
                    Text("مانده", color = p.muted, fontSize = 10.sp)
                }
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Pill colour: any non-active status is rose, an active one running low is
                    // amber, any other active one uses brandText.
                    Pill(if (soon) "رو به اتمام" else statusLabel(s.status), when {
                        s.status != "active" -> p.rose
                        soon -> p.amber
                        else -> p.brandText
                    })
                    // Each card collects vm.selected itself; the in-use text appears only on the
                    // card whose id matches the selected service.
                    val current = vm.selected.collectAsState().value
                    if (current != null && current.id == s.id) {
                        Text(
                            "در حال استفاده",
                            color = p.muted,
                            fontSize = 12.sp,
                        )
                    }
                }
                Text(
                    s.title,
                    color = p.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 25.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // Unlimited plans get a fixed text; otherwise remaining and limit are both passed
                // through bytesFa, with a null remaining shown as 0.
                val traffic = when {
                    total <= 0 -> "حجم نامحدود"
                    else -> "${bytesFa(s.traffic.remainingBytes ?: 0L)} از ${bytesFa(s.traffic.limitBytes)}"
                }
                // When daysLeft is null, a service waiting for its first use gets a
                // start-on-first-connection text; otherwise days is null and listOfNotNull drops
                // it, leaving only the traffic text.
                val days = s.daysLeft?.let { "${fa(it)} روز مانده" }
                    ?: if (s.waitingFirstUse) "شروع از اولین اتصال" else null
                Text(
                    listOfNotNull(traffic, days).joinToString("، "),
                    color = p.muted,
                    fontSize = 13.sp,
                )
            }
        }

        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only active services can connect; the tap selects the service in the view model
            // before switching to the connect tab.
            val canConnect = s.status == "active"
            if (canConnect) {
                ActionTile("اتصال", Ic.Power, Modifier.weight(1f), brand = true) {
                    vm.select(s); nav.goTab("connect")
                }
            }
            // A trial is not renewed; buying is offered instead.
            if (s.trial) ActionTile("خرید سرویس", Ic.Bag, Modifier.weight(1f)) { nav.goTab("store") }
            else ActionTile("تمدید", Ic.Refresh, Modifier.weight(1f), tint = if (soon) p.amber else null) {
                nav.navigate(Routes.renew(s.id))
            }
            ActionTile("جزئیات", Ic.Info, Modifier.weight(1f)) {
                nav.navigate(Routes.service(s.id))
            }
        }
    }
}

/**
 * A tappable icon-and-label tile at least 48dp high with a one-line label; brand fills it with the
 * brand colour, otherwise it is outlined in tint or the line colour.
 */
@Composable
@JvmName("ActionTile")
internal fun ActionTile(
    text: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    brand: Boolean = false,
    tint: Color? = null,
    onClick: () -> Unit,
) {
    val p = LocalPalette.current
    // brand takes precedence over tint: a brand tile always uses brandInk, and tint only colours
    // non-brand tiles, falling back to ink.
    val ink = if (brand) p.brandInk else tint ?: p.ink
    Row(
        modifier
            .heightIn(min = 48.dp)
            .clip(Radius.control)
            .then(
                if (brand) Modifier.background(p.brand)
                else Modifier.border(1.dp, tint ?: p.line, Radius.control)
            )
            .press { onClick() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Glyph(icon, ink, 18.dp)
        Text(
            text,
            Modifier.padding(start = 6.dp),
            color = ink,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/**
 * Maps the panel's status codes to Persian labels; any status not listed is shown as its raw code.
 */
internal fun statusLabel(status: String) = when (status) {
    "active" -> "فعال"
    "limited" -> "حجم تمام شده"
    "expired" -> "منقضی"
    "suspended" -> "متوقف"
    "pending" -> "در حال ساخت"
    else -> status
}

/** Inactive services are rose; active ones are toned by traffic left and days left. */
internal fun statusTone(s: Service, p: Palette): Color {
    // Any non-active status returns rose before anything is computed; for active ones the traffic
    // share is worked out as in ServiceCard, with a limit of 0 or less counting as full.
    if (s.status != "active") return p.rose
    val byTraffic = when {
        s.traffic.limitBytes <= 0 -> 1f
        else -> (s.traffic.remainingBytes ?: 0L).toFloat() / s.traffic.limitBytes
    }
    val byTime = s.daysLeft
    // The colour choice itself belongs to toneFor, which gets the traffic share, the days left
    // (possibly null) and the trial flag.
    return toneFor(byTraffic, byTime, p, s.trial)
}

/**
 * A yes/no dialog: the action button is rose, and both the cancel button and an outside dismiss
 * call onDismiss; onConfirm must close the dialog itself, as each caller here does by clearing its
 * state first.
 */
@Composable
fun Confirm(text: String, action: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    val p = LocalPalette.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onConfirm) { Text(action, color = p.rose, fontWeight = FontWeight.Bold) }
        },
        dismissButton = {
            TextButton(onDismiss) { Text("انصراف", color = p.muted) }
        },
        text = { Text(text, color = p.ink, fontSize = 15.sp, lineHeight = 26.sp) },
        shape = Radius.card,
        containerColor = p.surface,
    )
}

/**
 * The detail screen for one service id: it loads the service, runs actions through act, and shows
 * at most one of the label, revoke or lock dialogs at a time.
 */
@Composable
fun ServiceDetailScreen(vm: AppViewModel, nav: NavController, id: Long) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // problem sits outside Loaded, so it is held by the screen rather than by the loaded content.
    var problem by remember { mutableStateOf<String?>(null) }
    Loaded(id, { vm.api.service(id) }) { loaded ->
        // The shown service: every action that answers with the service replaces it here.
        val info = remember(loaded) { mutableStateOf(loaded) }
        val s = info.value
        // The open dialog: "label", "revoke" or "lock"; null when none is open.
        val dialog = remember { mutableStateOf<String?>(null) }
        // The label field starts from the loaded label, or empty when there is none, and is reset
        // when a new service loads.
        val labelText = remember(loaded) { mutableStateOf(loaded.label.orEmpty()) }
        val showQr = remember { mutableStateOf(false) }
        val notice = remember { mutableStateOf<String?>(null) }
        // Runs one action of the screen. A returned service is shown, the done text (if any)
        // goes to the notice, and a failure goes to the problem line.
        val act: (suspend () -> Any?, String?) -> Unit = { action, done ->
            scope.launch {
                problem = null
                try {
                    (action() as? Service)?.let { info.value = it }
                    notice.value = done
                } catch (e: Exception) {
                    problem = e.message
                }
            }
        }
        // The bottom bar gets the info holder, not a copy, so it sees any service that an action
        // puts in place.
        Page("جزئیات سرویس", { nav.popBackStack() }, bottomBar = { ServiceDetailBottomBar(nav, info, vm)() }) {
            item {
                Column(
                    Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
                        .border(1.dp, p.line, Radius.card).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(s.title, color = p.ink, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            }
            item { with(ServiceDetailSummaryItem(p, info)) { invoke() } }
            if (s.trial) item { with(ServiceDetailTrialNotice(p)) { invoke() } }
            // The notice item exists only while a notice text is set; the holder goes along with
            // the text.
            notice.value?.let { text -> item { ServiceDetailNotice(text, p, notice) } }
            val code = s.subscriptionUrl
            // The link card (copy, QR code, send) appears only when the service has a link.
            if (!code.isNullOrEmpty()) {
                item { ServiceDetailCardItem(code, p, ctx, showQr) }
            }
            // The group and menu items get act, and the menu item also gets the dialog holder, so
            // their actions report through the same notice and problem lines.
            item { ServiceDetailGroupItem(act, vm, info, nav) }
            item { ServiceDetailItemLambda(nav, info, act, vm, dialog).invoke(this) }
            problem?.let { message ->
                item { Text(message, color = p.rose, fontSize = 12.sp) }
            }
        }
        // Only the label and revoke dialogs are chosen here; lock is handled below because it runs
        // outside act.
        when (dialog.value) {
            "label" -> AlertDialog(
                onDismissRequest = { dialog.value = null },
                confirmButton = { SaveLabelDialogLambda(act, vm, info, dialog, labelText, p).invoke() },
                dismissButton = { DismissDialogLambda(dialog, p).invoke() },
                title = { MenuTitleText(p).invoke() },
                text = { LabelTextFieldLambda(labelText).invoke() },
                shape = Radius.card,
                containerColor = p.surface,
            )
            "revoke" -> Confirm(
                "لینک اشتراک فعلی از کار می\u200cافتد و لینک تازه\u200cای ساخته می\u200cشود؛ دستگاه\u200cهایی که با لینک قبلی وصل\u200cاند باید لینک تازه را بگیرند.",
                "ساخت لینک جدید",
                { dialog.value = null },
            ) {
                // Revoke goes through act, so the new service it returns replaces the shown one
                // and the done text appears as a notice.
                confirmRevoke(act, dialog, vm, s)
            }
        }
        // Unlike confirmLock, this path closes the screen: after a successful lockService the back
        // stack is popped, and a failure leaves the screen open with the error in the problem
        // line.
        if (dialog.value == "lock") {
            Confirm("سرویس قفل شود؟ تا وقتی قفل است، با هیچ دستگاهی وصل نمی\u200cشود.", "قفل سرویس", { dialog.value = null }) {
                dialog.value = null
                scope.launch {
                    try {
                        lockService(vm, s)
                        nav.popBackStack()
                    } catch (e: Exception) {
                        problem = e.message
                    }
                }
            }
        }
    }
}

/** The revoke confirmation of [ServiceDetailScreen]: closes the dialog and revokes [s] through [act]. */
internal fun confirmRevoke(act: (suspend () -> Any?, String?) -> Unit, dialog: MutableState<String?>, vm: AppViewModel, s: Service)
{
    // The dialog closes before the request starts, so it is gone while the request is still
    // running.
    dialog.value = null
    act({ revokeService(vm, s) }, "لینک تازه ساخته شد.")
}

/**
 * A lock confirmation for callers that hold only the page's [act] and states: closes the dialog and
 * locks [s] through [act], which shows the locked service the panel returns; the screen stays open.
 */
internal fun confirmLock(act: (suspend () -> Any?, String?) -> Unit, dialog: MutableState<String?>, vm: AppViewModel, s: Service)
{
    // A null done text clears any notice left from an earlier action.
    dialog.value = null
    act({ lockService(vm, s) }, null)
}

/**
 * The renew screen; its items come from renewPageContent.
 */
@Composable
fun RenewScreen(vm: AppViewModel, nav: NavController, id: Long) {
    val p = LocalPalette.current
    Page("تمدید سرویس", { nav.popBackStack() }) {
        renewPageContent(id, vm, p, nav)
    }
}

/** RenewScreen's items: the service card, then the renewal plans. */
internal fun LazyListScope.renewPageContent(id: Long, vm: AppViewModel, p: Palette, nav: NavController) {
    item {
        // The card loads the service on its own inside its item and shows its title and status;
        // its button leads to the store tab.
        Loaded(id, { vm.api.service(id) }) { s ->
            Column(
                Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
                    .border(1.dp, p.line, Radius.card).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(s.title, color = p.ink, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(statusLabel(s.status), color = statusTone(s, p), fontSize = 13.sp)
                PrimaryButton("خرید سرویس", { nav.goTab("store") })
            }
        }
    }
    // The renewal plans; each leads to checkout with this service.
    item { RenewScreenItem(id, vm, p, nav).ItemContent(this) }
}

/**
 * The daily usage screen for one service, with a 7/30-day choice kept in days.
 */
@Composable
fun UsageScreen(vm: AppViewModel, nav: NavController, id: Long) {
    val p = LocalPalette.current
    // Starts at 7 days. UsageItem loads by days, and each chip changes it to 7 or 30.
    val days = remember { mutableIntStateOf(7) }
    Page("مصرف روزانه", { nav.popBackStack() }) {
        // days goes down as a holder so the chips can change it and UsageItem reads the new count.
        usagePageContent(days, id, vm, p)
    }
}

/** UsageScreen's items: the 7/30-day chips, then the chart for that many days. */
internal fun LazyListScope.usagePageContent(days: MutableIntState, id: Long, vm: AppViewModel, p: Palette) {
    // The chips item gets the same days holder that UsageItem reads below.
    item { with(UsageChipsContent(days)) { invoke() } }
    item { UsageItem(id, vm, days, p) }
}

/**
 * The report screen: an issue kind, a free note and diagnostics, sent together for service id.
 */
@Composable
fun ReportScreen(vm: AppViewModel, nav: NavController, id: Long) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The chosen issue starts as no_connect.
    val kind = remember { mutableStateOf("no_connect") }
    val note = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // remember runs the quick diagnostics once, on first composition, so the card has content
    // before any probe finishes.
    val diag = remember { mutableStateOf(diagnostics(ctx, vm)) }
    // testing stays true until fullDiagnostics returns; the card and the send item are given it.
    var testing by remember { mutableStateOf(true) }
    // The quick diagnostics show at once; the probed ones replace them when ready.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs this once per entry into composition; the full map replaces
        // the quick one in one assignment.
        diag.value = fullDiagnostics(ctx, vm)
        testing = false
    }

    Page("گزارش اختلال", { nav.popBackStack() }) {
        // Every state holder goes down to the item builders, which read and write them directly.
        reportPageContent(kind, note, p, diag, testing, error, scope, vm, id, nav, sending)
    }
}

/** ReportScreen's items: the issue chips, the note, the diagnostics card, the error and the send button. */
internal fun LazyListScope.reportPageContent(kind: MutableState<String>, note: MutableState<String>, p: Palette, diag: MutableState<Map<String, Any?>>, testing: Boolean, error: MutableState<String?>, scope: CoroutineScope, vm: AppViewModel, id: Long, nav: NavController, sending: MutableState<Boolean>)
{
    // The heading reads the palette from the composition local rather than from p.
    item {
        Text("مشکل چیست؟", color = LocalPalette.current.muted, fontSize = 13.sp)
    }
    item { ReportChipsItem(kind).ItemContent(this) }
    item { ReportDetailsItem(note).ItemContent(this) }
    // diag.value is read when the item composes, so the card switches to the full diagnostics when
    // the state changes.
    item { ReportDiagnosticsItem(p, diag.value, testing) }
    error.value?.let { message -> item { ReportNoticeItem(message, p) } }
    // Sends the chips' issue, the note and the diagnostics as one multipart report, then
    // opens the ticket the panel made for it.
    item { ReportSendButtonItem(scope, vm, id, nav, testing, sending, kind, note, diag, error) }
}

/** The usage chart's form of [dayFa]. */
@JvmName("dayFaText") internal fun String.dayFa(): String = dayFa(this)

/** Falls back to the raw text when the date doesn't parse. */
private fun dayFa(iso: String): String = runCatching {
    // take(10) keeps the date part of an ISO date-time, so a full timestamp also parses; anything
    // else throws and falls back to the raw text run through fa.
    val day = LocalDate.parse(iso.take(10))
    // The ICU locale keyword selects the Persian calendar, and the pattern gives the day of month
    // followed by the month name.
    val format: DateFormat = SimpleDateFormat("d MMMM", ULocale("fa_IR@calendar=persian"))
    // The start-of-day instant and the formatter both use UTC, so the shown day does not move with
    // the device time zone.
    format.timeZone = TimeZone.getTimeZone("UTC")
    fa(format.format(Date(day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())))
}.getOrDefault(fa(iso))

/**
 * Quick facts that need no network round trip. linkedMapOf keeps insertion order, which is the
 * order the card shows; values may be null when a fact is unknown.
 */
fun diagnostics(context: Context, vm: AppViewModel): Map<String, Any?> {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    // With no active network, getNetworkCapabilities returns null and the network reads as no
    // internet.
    val caps = cm.getNetworkCapabilities(cm.activeNetwork)
    val network = when {
        caps == null -> "بدون اینترنت"
        // Wi-Fi is checked before cellular, so a network with both transports reads as Wi-Fi; any
        // other transport falls to the last branch.
        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "وای\u200cفای"
        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "اینترنت همراه"
        else -> "دیگر"
    }

    // The SIM operator is listed only when it differs from the registered network's.
    val tm = runCatching { context.getSystemService(TelephonyManager::class.java) }.getOrNull()
    // Each telephony read is wrapped in runCatching, and a blank name becomes null.
    val registered = runCatching { tm?.networkOperatorName }.getOrNull().takeUnless { it.isNullOrBlank() }
    val billing = runCatching { tm?.simOperatorName }.getOrNull().takeUnless { it.isNullOrBlank() }
    // Example: if both names are the same carrier, sim is null; if they differ, the SIM operator
    // is listed next to the registered one.
    val sim = billing.takeIf { it != registered }

    return linkedMapOf(
        "اپراتور" to registered,
        "سیم\u200cکارت" to sim,
        "شبکه" to network,
        "گوشی" to "${Build.MANUFACTURER} ${Build.MODEL}",
        "اندروید" to Build.VERSION.RELEASE,
        "نسخه\u200cی برنامه" to BuildConfig.VERSION_NAME,
        "لوکیشن" to (
            (RadarVpnService.state.value as? VpnState.On)?.server
                ?: vm.chosen.value?.name
            ),
        "هسته" to "Xray ${runCatching { Core.version() }.getOrDefault("?")}",
    )
}

/**
 * The quick diagnostics plus the connection state, the chosen config, the connection
 * settings and a latency test of the locations.
 */
suspend fun fullDiagnostics(
    context: Context,
    vm: AppViewModel,
): Map<String, Any?> {
    // Starts from the quick map, so every quick entry is present before the extra entries are
    // added.
    val base = diagnostics(context, vm)

    val state = RadarVpnService.state.value
    // Branch order matters: a failure shows its message, an On state that got no answer is told
    // apart from a working one, and every other state, Connecting included, counts as not
    // connected.
    val status = when {
        state is VpnState.Failed -> "وصل نشد: " + state.message
        state is VpnState.On && !state.answering -> "وصل بود ولی سرور جواب نداد"
        state is VpnState.On -> "وصل است"
        else -> "متصل نیست"
    }

    // The location name comes from a live or connecting VPN, or from the chosen location when
    // there is neither.
    val liveServer = (state as? VpnState.On)?.server
        ?: if (state is VpnState.Connecting) state.server else vm.chosen.value?.name

    // The config is looked up by name in the current server list; failing that, the last saved
    // server is parsed from JSON and kept only if there is no live name or its name matches.
    val server = vm.servers.value.firstOrNull { it.name == liveServer }
        ?: vm.session.lastServer()?.let { serverFromJson(it) }
            ?.takeIf { liveServer == null || it.name == liveServer }

    // first() suspends until the options flow gives its first value. Example: iranDirect on with
    // secureDns and ipv6 off, and nothing else set, gives three on/off parts joined by the Persian
    // comma.
    val settings = vm.session.options.first().let { o ->
        listOfNotNull(
            "ایرانی مستقیم " + if (o.iranDirect) "روشن" else "خاموش",
            "DNS امن " + if (o.secureDns) "روشن" else "خاموش",
            "IPv6 " + if (o.ipv6) "روشن" else "خاموش",
            "تبلیغات مسدود".takeIf { o.blockAds },
            when {
                // Only-selected-apps mode wins over a bypass list; with neither, the entry is null
                // and listOfNotNull drops it.
                o.onlyMode -> "فقط برنامه\u200cهای انتخابی"
                o.bypassApps.isNotEmpty() -> "${o.bypassApps.size} برنامه بدون VPN"
                else -> null
            },
            "اشتراک هات\u200cاسپات".takeIf { o.shareLan },
        ).joinToString("، ")
    }

    // A failed measurement leaves every location unanswered.
    val pings = runCatching { vm.measure() }.getOrDefault(emptyMap())
    // At most 40 locations are listed. A missing ping or one of 0 or less reads as no answer; a
    // ping of 120 reads as the name followed by 120 ms.
    val measured = vm.servers.value.take(40).map { s ->
        val ms = pings[s.name] ?: -1L
        "${s.name}: ${if (ms > 0) "$ms ms" else "جواب نداد"}"
    }

    // plus keeps the base order and lets later entries win, so the location key keeps its place
    // but takes the live name, and the new keys follow; an empty ping list becomes null.
    return base + mapOf(
        "لوکیشن" to (liveServer ?: base["لوکیشن"]),
        "کانفیگ" to server?.let { XrayConfig.describe(it.outbound) },
        "وضعیت" to status,
        "تنظیمات اتصال" to settings,
        "آزمایش لوکیشن\u200cها" to measured.takeIf { it.isNotEmpty() },
    )
}

/** A plainer form of [ServicesTab]; nothing calls it, [ServicesTab] is the one in use. */
@Composable
private fun ServicesTabThin(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current
    val services by vm.services.collectAsState()
    // Here the flows are read with by, so known and offline are plain booleans used directly.
    val known by vm.servicesKnown.collectAsState()
    val offline by vm.offline.collectAsState()
    LaunchedEffect(Unit) { runCatching { vm.refresh() } }

    Page(
        title = "سرویس\u200cهای من",
        onRefresh = { runCatching { vm.refresh() } },
        actions = {
            Box(Modifier.clip(Radius.control).press { nav.goTab("store") }.padding(8.dp)) {
                Glyph(Ic.Bag, p.ink, 22.dp)
            }
        },
    ) {
        // An empty list has two cases here: skeletons until the first load answers, then a card
        // that tells offline apart from having no services.
        if (services.isEmpty()) {
            item {
                // This p shadows the outer palette with the same composition local.
                val p = LocalPalette.current
                if (!known) {
                    // Placeholders until the first load answers.
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Skeleton(); Skeleton(); Skeleton()
                    }
                } else {
                    Column(
                        Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
                            .border(1.dp, p.line, Radius.card).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text(
                            if (offline) "سرویسی پیدا نشد" else "هنوز سرویسی ندارید",
                            color = p.ink,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            if (offline) "اینترنت در دسترس نیست و داده\u200cای از قبل هم در دسترس نداریم. اتصال را برقرار کنید و همین\u200cجا بزنید."
                            else "اگر پرداخت کرده\u200cاید، بعد از تأیید خودکار سرویس و اطلاعات اتصال همین\u200cجا ظاهر می\u200cشود. یک سرویس آزمایشی ۳ ساعته هم می\u200cتوانید امتحان کنید.",
                            color = p.muted,
                            fontSize = 13.sp,
                        )
                        PrimaryButton("مشاهده\u200cی فروشگاه و سرویس آزمایشی", { nav.goTab("store") })
                    }
                }
            }
        }
        items(services, key = { it.id }) { s -> ServiceCard(s, vm, nav) }
    }
}

/** A plainer form of [UsageScreen]; nothing calls it, [UsageScreen] is the one in use. */
@Composable
private fun UsageScreenThin(vm: AppViewModel, nav: NavController, id: Long) {
    // Same 7/30-day choice as UsageScreen, held as a plain Int state inside this screen.
    val p = LocalPalette.current
    var days by remember { mutableIntStateOf(7) }
    Page("مصرف روزانه", { nav.popBackStack() }) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(days == 7, { days = 7 }, { Text("${fa(7)} روز") })
                FilterChip(days == 30, { days = 30 }, { Text("${fa(30)} روز") })
            }
        }
        item {
            // Loaded is given days as its first argument and fetches usage for that many days.
            Loaded(days, { vm.api.usage(id, days) }) { d ->
                Column(
                    Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
                        .border(1.dp, p.line, Radius.card).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Bars are scaled against the largest day; an empty list falls back to 1 but
                    // draws no rows.
                    val max = d.days.maxOfOrNull { it.bytes } ?: 1L
                    d.days.forEach { bar ->
                        val frac = if (max <= 0) 0f else bar.bytes.toFloat() / max
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                dayFa(bar.day), color = p.muted, fontSize = 12.sp,
                                modifier = Modifier.width(56.dp),
                            )
                            Box(
                                Modifier
                                    .weight(1f)
                                    .clip(Radius.control)
                                    .background(p.line),
                            ) {
                                Box(
                                    Modifier
                                        .fillMaxWidth(frac.coerceAtLeast(0.02f))
                                        .height(8.dp)
                                        .background(p.brand),
                                )
                            }
                            Text(
                                bytesFa(bar.bytes), color = p.muted, fontSize = 11.sp,
                                modifier = Modifier.padding(start = 6.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/** A plainer form of [ReportScreen]; nothing calls it, [ReportScreen] is the one in use. */
@Composable
private fun ReportScreenThin(vm: AppViewModel, nav: NavController, id: Long) {
    // The report screen in one function, holding its states as plain delegated variables.
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var kind by remember { mutableStateOf("no_connect") }
    var note by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var diag by remember { mutableStateOf(diagnostics(ctx, vm)) }
    var testing by remember { mutableStateOf(true) }
    // The quick diagnostics show at once; the probed ones replace them when ready.
    LaunchedEffect(Unit) {
        diag = fullDiagnostics(ctx, vm)
        testing = false
    }

    Page("گزارش اختلال", { nav.popBackStack() }) {
        item {
            Text("مشکل چیست؟", color = LocalPalette.current.muted, fontSize = 13.sp)
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(kind == "no_connect", { kind = "no_connect" }, { Text("وصل نمی\u200cشود") })
                FilterChip(kind == "slow", { kind = "slow" }, { Text("کند است") })
            }
        }
        item {
            OutlinedTextField(
                value = note,
                onValueChange = { note = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("توضیحات") },
                minLines = 3,
            )
        }
        item {
            Column(
                Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
                    .border(1.dp, p.line, Radius.card).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Entries with a null value are skipped; list values, such as the ping lines, are
                // joined with the Persian comma.
                diag.forEach { (label, value) ->
                    if (value != null) {
                        Text(
                            "$label: ${if (value is List<*>) value.joinToString("، ") else value}",
                            color = p.muted,
                            fontSize = 12.sp,
                        )
                    }
                }
                if (testing) {
                    Text("در حال آزمایش لوکیشن\u200cها…", color = p.muted, fontSize = 12.sp)
                }
            }
        }
        error?.let { message ->
            item { Text(message, color = p.rose, fontSize = 13.sp) }
        }
        item {
            PrimaryButton(if (sending) "در حال ارسال…" else "ارسال گزارش", {
                // Taps do nothing while a send is running or while full diagnostics are still
                // being gathered.
                if (sending || testing) return@PrimaryButton
                scope.launch {
                    sending = true
                    error = null
                    try {
                        // Labels are turned into plain keys through KEYS before sending; a label
                        // not in KEYS is sent as it is, and the screen closes on success.
                        vm.api.report(id, kind, note, diag.mapKeys { KEYS[it.key] ?: it.key })
                        nav.popBackStack()
                    } catch (e: Exception) {
                        // A failure keeps the screen open with the exception message shown above
                        // the button.
                        error = e.message
                    } finally {
                        // finally resets sending after both success and failure, so the button
                        // label returns to send.
                        sending = false
                    }
                }
            })
        }
    }
}

/** A plainer form of [ServiceDetailScreen]; nothing calls it, [ServiceDetailScreen] is the one in use. */
@Composable
private fun ServiceDetailScreenThin(vm: AppViewModel, nav: NavController, id: Long) {
    // The detail screen with a copy button for the connection code and a confirmation dialog for
    // active services.
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var problem by remember { mutableStateOf<String?>(null) }
    // copied remembers the last code copied, so the button says copied only while it matches this
    // service's code.
    var copied by remember { mutableStateOf<String?>(null) }
    var cancelling by remember { mutableStateOf(false) }
    Loaded(id, { vm.api.service(id) }) { s ->
        Page("جزئیات سرویس", { nav.popBackStack() }) {
            item {
                Column(
                    Modifier.fillMaxWidth().clip(Radius.card).background(p.surface)
                        .border(1.dp, p.line, Radius.card).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(s.title, color = p.ink, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Pill(statusLabel(s.status), statusTone(s, p))
                }
            }
            val code = s.subscriptionUrl
            if (!code.isNullOrEmpty()) {
                item {
                    OutlinedButton(
                        {
                            copy(ctx, code)
                            copied = code
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(if (copied == code) "کپی شد" else "کپی کد اتصال", color = p.ink)
                    }
                }
            }
            if (s.status == "active") {
                item {
                    // The request tile appears only for active services and just opens the
                    // confirmation.
                    ActionTile("درخواست لغو سرویس", Ic.Info, tint = p.rose) { cancelling = true }
                }
            }
            problem?.let { message ->
                item { Text(message, color = p.rose, fontSize = 12.sp) }
            }
        }
        if (cancelling) {
            Confirm("درخواست لغو این سرویس ثبت شود؟", "لغو سرویس", { cancelling = false }) {
                cancelling = false
                // The dialog closes first; lockService then runs, the screen pops on success, and
                // a failure shows the message in the problem line.
                scope.launch {
                    try {
                        lockService(vm, s)
                        nav.popBackStack()
                    } catch (e: Exception) {
                        problem = e.message
                    }
                }
            }
        }
    }
}
