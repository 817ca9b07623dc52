/*
 * Runs a four-step connection diagnosis and shows it as a vertical stepper with one closing piece
 * of advice. TroubleshootScreen owns the shared state: the Check rows, the running flag, the
 * advice text and a round counter. A LaunchedEffect keyed on round fills and updates that state
 * step by step. troubleshootPage receives the same holders and renders them as lazy list items, so
 * each write from the effect recomposes the page. Its retry button increments round, which
 * restarts the effect and runs a fresh pass.
 */
package com.quabevex.app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.DeviceInfo

/**
 * Unknown status codes pass through unchanged, so a status without a label still shows as its raw
 * text.
 */
private fun statusFa(s: String) = when (s) {
    "active" -> "فعال"; "pending" -> "در انتظار راه‌اندازی"; "suspended" -> "معلق"
    "expired" -> "منقضی"; "terminated" -> "حذف شده"; "limited" -> "حجم تمام شده"
    else -> s
}

// Step mark by state: 0 waiting (empty ring), 1 running (spinner), 2 ok (✓), 3 warning (!), 4 failed (✕).
// Finished states fill the disc and pop it in.
@Composable
@JvmName("StepMark")
internal fun StepMark(state: Int, color: Color) {
    val palette = LocalPalette.current
    // Starts at full scale, so a mark that never finishes is drawn at normal size without
    // animating.
    val pop = remember { Animatable(1f) }
    LaunchedEffect(state) {
        // Each change into state 2, 3 or 4 restarts this effect and replays the pop from 0.4
        // scale. Waiting and running states skip it.
        if (state < 2) return@LaunchedEffect
        pop.snapTo(0.4f)
        // A damping ratio below 1 lets the scale overshoot past 1 before settling, which gives the
        // bounce.
        pop.animateTo(1f, spring(dampingRatio = 0.45f, stiffness = 500f))
    }
    Box(
        Modifier
            .size(28.dp)
            .graphicsLayer { scaleX = pop.value; scaleY = pop.value }
            .clip(CircleShape)
            .background(if (state >= 2) color else Color.Transparent)
            .border(2.dp, color, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // State 0, and any value outside 1 to 4, draws no content and leaves the bare ring.
        when (state) {
            1 -> CircularProgressIndicator(
                modifier = Modifier.size(14.dp), color = palette.sky, strokeWidth = 2.dp,
            )
            2 -> Glyph(Ic.check, if (palette.dark) palette.brandInk else Color.White, 15.dp)
            3 -> Text(
                "!",
                color = if (palette.dark) palette.brandInk else Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            4 -> Glyph(Ic.close, Color.White, 14.dp)
        }
    }
}

@Composable
fun TroubleshootScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A snapshot list, so assigning a row at an index recomposes the stepper.
    val checks = remember { mutableStateListOf<Check>() }
    val runningState = remember { mutableStateOf(false) }
    // The holders stay separate from their delegated vars so the same objects can be handed to
    // troubleshootPage, which reads them and writes round.
    var running by runningState
    val adviceState = remember { mutableStateOf<String?>(null) }
    var advice by adviceState
    val roundState = remember { mutableIntStateOf(0) }
    var round by roundState

    // One diagnostic pass. Each step is marked running (1), then settles to ok (2), warning (3)
    // or failed (4). `round` re-runs the pass on demand.
    LaunchedEffect(round) {
        running = true
        advice = null
        // Each round restarts from four waiting rows. The indices 0 to 3 passed to set below
        // follow this order.
        checks.clear()
        listOf("اینترنت گوشی", "دسترسی به سایت", "سرویس", "لوکیشن‌ها").forEach { checks.add(Check(it)) }
        val found = ArrayList<String>()
        fun set(i: Int, state: Int, detail: String = "") {
            // Assigning a copy is a write to the snapshot list, which redraws that row. An empty
            // detail keeps the detail text hidden.
            checks[i] = checks[i].copy(state = state, detail = detail)
        }

        // phone internet — online and actually answering
        set(0, 1)
        // Uses && so answers() runs only when the device reports a connection, and both checks
        // must pass.
        val online = DeviceInfo.online(context) && DeviceInfo.answers()
        // Skips null parts and joins the rest with a Persian comma. For example, two values give
        // "A، B" and none gives an empty string.
        val net = listOfNotNull(DeviceInfo.operator(context), DeviceInfo.network(context)).joinToString("، ")
        if (online) set(0, 2, net)
        else {
            set(0, 4, net + "؛ سایت‌های داخلی هم باز نشد.")
            found.add("اینترنت گوشی وصل نیست. وای‌فای یا داده‌ی همراه را خاموش و روشن کنید یا اینترنت دیگری امتحان کنید.")
        }

        // site reach — refreshes the account
        set(1, 1)
        // On success the account state is refreshed as a side effect. Any exception is caught and
        // marks this step as a warning, not a failure.
        val site = runCatching { vm.account.value = vm.api.me() }
        if (site.isSuccess) set(1, 2, "در دسترس است")
        else {
            set(1, 3, "جواب نداد")
            // The site hint is added only when the phone is online; otherwise the internet hint
            // already covers it.
            if (online) found.add("سایت فعلاً در دسترس نیست؛ اتصال با لوکیشن‌های ذخیره‌شده امتحان می‌شود.")
        }

        // selected service status, days and remaining traffic
        set(2, 1)
        // The branches are tested in order, so the first problem that matches decides the mark and
        // the advice.
        val service = vm.selected.value
        if (service == null) {
            set(2, 3, "سرویسی انتخاب نشده")
            found.add("سرویس فعالی ندارید؛ از «فروشگاه» بخرید یا تمدید کنید.")
        } else if (service.status != "active") {
            set(2, 4, "وضعیت: " + statusFa(service.status))
            found.add("سرویس «" + service.title + "» فعال نیست؛ تمدید کنید یا با پشتیبانی تماس بگیرید.")
        } else if ((service.daysLeft ?: 1) <= 0) {
            set(2, 4, "مدت سرویس تمام شده")
            found.add("مدت سرویس تمام شده؛ آن را تمدید کنید.")
        } else if (service.traffic.remainingBytes == 0L) {
            set(2, 4, "حجم سرویس تمام شده")
            found.add("حجم سرویس تمام شده؛ آن را تمدید کنید.")
        } else {
            // For example, 12 days left with null traffic shows only the days part. If both are
            // null the string is empty and the detail falls back to the active label.
            val detail = listOfNotNull(
                service.daysLeft?.let { fa(it) + " روز" },
                service.traffic.remainingBytes?.let { bytesFa(it) + " مانده" },
            ).joinToString("، ")
            set(2, 2, detail.ifEmpty { "فعال" })
        }

        // locations — reload, then ping each one
        set(3, 1)
        // A failed reload is ignored, and the check goes on with whatever list vm.servers already
        // holds.
        runCatching { vm.reloadServers() }
        val servers = vm.servers.value
        // A failed measurement counts as no answers. A missing or non-positive ping marks that
        // location as dead.
        val pings = runCatching { vm.measure() }.getOrElse { emptyMap() }
        val alive = servers.filter { (pings[it.name] ?: -1L) > 0L }
        // The !! holds because alive contains only names with a positive ping. For example, pings
        // {A=80, B=-1, C=35} give alive A and C, and best is C.
        val best = alive.minByOrNull { pings[it.name]!! }
        // best is only dereferenced in the branches where alive is not empty.
        if (servers.isEmpty()) {
            set(3, 4, "لوکیشنی برای سرویس نیست")
            found.add("لوکیشنی برای این سرویس پیدا نشد؛ با پشتیبانی تماس بگیرید.")
        } else if (alive.isEmpty()) {
            set(3, 4, "هیچ‌کدام از " + fa(servers.size) + " لوکیشن جواب نداد")
        } else if (alive.size < servers.size) {
            set(3, 3, "${fa(alive.size)} از ${fa(servers.size)} جواب دادند؛ سریع‌ترین: ${best!!.name} (${fa(pings[best.name]!!)} ms)")
        } else {
            set(3, 2, "همه جواب دادند؛ سریع‌ترین: ${best!!.name} (${fa(pings[best.name]!!)} ms)")
        }
        // The "nothing answers" hint needs the phone to be online. The partial-answer hint is
        // added whatever the internet state.
        if (servers.isNotEmpty() && alive.isEmpty() && online) {
            found.add("از این اینترنت هیچ لوکیشنی جواب نمی‌دهد. اینترنت دیگری (وای‌فای یا سیم‌کارت دیگر) امتحان کنید و نتیجه را برای پشتیبانی بفرستید.")
        } else if (alive.isNotEmpty() && alive.size < servers.size) {
            found.add("چند لوکیشن جواب نمی‌دهند؛ در «انتخاب لوکیشن» یکی از لوکیشن‌های سالم را انتخاب کنید یا «خودکار» بگذارید.")
        }

        // Only the first problem found is shown, so the step order sets the priority: internet,
        // then site, then service, then locations. With no problems, the fallback text appears,
        // and troubleshootPage recognises it by its prefix.
        advice = found.firstOrNull()
            ?: "همه‌چیز سالم است. اگر باز هم وصل نمی‌شوید یا کند است، نتیجه را برای پشتیبانی بفرستید."
        // Cleared only after advice is set, so the page never shows a finished pass without
        // advice.
        running = false
    }

    // The back action pops this screen off the navigation stack.
    Page("عیب‌یابی اتصال", { nav.popBackStack() }) {
        troubleshootPage(palette, checks, runningState, vm, nav, adviceState, roundState)
    }
}

/** The troubleshooting page's items: the note, the steps with their states, the advice and its buttons. */
internal fun LazyListScope.troubleshootPage(
    palette: Palette,
    checks: SnapshotStateList<Check>,
    runningState: MutableState<Boolean>,
    vm: AppViewModel,
    nav: NavController,
    adviceState: MutableState<String?>,
    roundState: MutableIntState,
)
{
    val running by runningState
    val advice by adviceState
    // A var, so the retry button's increment writes through roundState and restarts the diagnostic
    // effect.
    var round by roundState
        item {
            Text(
                "چند ثانیه طول می‌کشد. چیزی از سایت‌ها و برنامه‌هایی که باز می‌کنید بررسی یا فرستاده نمی‌شود.",
                color = palette.muted, fontSize = 13.sp, lineHeight = 22.sp,
            )
        }
        item {
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(Radius.card)
                    .background(palette.surface)
                    .border(1.dp, palette.line, Radius.card)
                    .padding(horizontal = 16.dp, vertical = 18.dp),
            ) {
                checks.forEachIndexed { i, c ->
                    val tint = when (c.state) {
                        // Uses the same state codes as StepMark. Waiting rows, and any other
                        // value, use the neutral line color.
                        1 -> palette.sky; 2 -> palette.brand; 3 -> palette.amber; 4 -> palette.rose
                        else -> palette.line
                    }
                    // IntrinsicSize.Min gives the mark column a height to fill, so the connector
                    // stretches with the text beside it.
                    Row(
                        Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        Column(
                            Modifier.width(28.dp).fillMaxHeight(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            StepMark(c.state, tint)
                            // connector to the next step
                            if (i < checks.lastIndex) {
                                // Once a step finishes, its connector fades over 400 ms to the
                                // step's tint at half alpha.
                                val lineColor by animateColorAsState(
                                    if (c.state >= 2) tint.copy(alpha = 0.5f) else palette.line,
                                    tween(400),
                                    label = "line",
                                )
                                Box(
                                    Modifier
                                        .padding(vertical = 4.dp)
                                        .width(2.dp)
                                        .weight(1f)
                                        .clip(RoundedCornerShape(1.dp))
                                        .background(lineColor),
                                )
                            }
                        }
                        // The bottom padding on every row except the last spaces the steps apart
                        // and gives the connector its length.
                        Column(Modifier.weight(1f).padding(bottom = if (i < checks.lastIndex) 16.dp else 0.dp)) {
                            Text(
                                c.title,
                                color = if (c.state == 0) palette.faint else palette.ink,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 26.sp,
                            )
                            // Hidden while detail is empty, which is the default that set writes.
                            Reveal(c.detail.isNotEmpty()) {
                                Text(c.detail, color = palette.muted, fontSize = 13.sp, lineHeight = 21.sp)
                            }
                        }
                    }
                }
            }
        }
        // advice is reset to null at the start of each pass, so the advice and buttons appear only
        // after a pass finishes.
        advice?.let { a ->
            item {
                // Matches only the fallback message set when no problem was found.
                val healthy = a.startsWith("همه‌چیز سالم")
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(Radius.tile)
                        .background(
                            (if (healthy) palette.brand else palette.amber)
                                .copy(alpha = if (palette.dark) 0.11f else 0.08f),
                        )
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Glyph(
                        if (healthy) Ic.check else Ic.bulb,
                        if (healthy) palette.brandText else palette.amber,
                        22.dp,
                        modifier = Modifier.padding(top = 2.dp),
                    )
                    Text(a, Modifier.weight(1f), color = palette.ink, fontSize = 14.sp, lineHeight = 24.sp)
                }
            }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    val service = vm.selected.value
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        SoftButton("ارسال برای پشتیبانی", Modifier.weight(1f), Ic.send) {
                            // With a selected service, it opens the report route for that
                            // service's id; otherwise it opens a new ticket.
                            nav.navigate(if (service != null) Routes.report(service.id) else Routes.newTicket())
                        }
                        // Increments round to start a new pass. The button is disabled while a
                        // pass is running.
                        SoftButton(
                            "بررسی دوباره", Modifier.weight(1f), Ic.refresh,
                            outline = true, enabled = !running,
                        ) { round++ }
                    }
                }
            }
        }
}
