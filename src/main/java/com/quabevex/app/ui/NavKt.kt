/*
 * Builds the app's navigation shell: a NavHost that fills the space above a hand-drawn four-tab
 * bar. AppNav collects view-model flows for pending payments, forced updates and store requests,
 * and turns each into a navigation call. It clears the payment and store flags afterwards so each
 * request acts once. appNavGraph registers every route; moves between tabs only fade, while other
 * pushes and pops slide and fade. TabBar reads the current back stack entry to find the active
 * tab, and it hides itself on non-tab routes. Tab taps and store requests both go through goTab,
 * whose applyNavOptions sets the popping and single-top rules.
 */
@file:JvmName("NavKt")

package com.quabevex.app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

/**
 * ناوبری اصلی برنامه: ۴ تب پایین + مسیرهای پشتهٔ هر تب.
 *
 * به‌جای bottom-nav پیش‌فرض متریال، یک نوار دستی سبک می‌سازیم (آیکن+برچسب، قرص متحرک زیر
 * تب فعال، نقطه‌ی اعلان روی حساب) و بین صفحات، انتقال جابه‌جا-محو ملایم می‌دهد.
 */
@Composable
fun AppNav(vm: AppViewModel) {
    val c = LocalPalette.current
    // The account's unread count feeds the badge dot on the account tab in TabBar.
    val account by vm.account.collectAsState()
    val pendingPayment by vm.pendingPayment.collectAsState()
    val nav = rememberNavController()

    // وقتی رسید پرداخت باز شد → به صفحه‌ی بررسی پرداخت برو.
    LaunchedEffect(pendingPayment) {
        // The effect is keyed on the payment value, so resetting it to null is what lets a later
        // payment with the same value trigger navigation again. The re-run caused by the null
        // itself does nothing.
        pendingPayment?.let {
            nav.navigate(Routes.pay(it))
            vm.pendingPayment.value = null
        }
    }

    // The effect below is keyed on the forced flag alone, so it re-runs only when that flag
    // changes. A non-forced update never navigates, and launchSingleTop keeps a second copy of the
    // update screen off the top.
    val update by vm.update.collectAsState()
    // اگر به‌روزرسانی اجباری رسید، به صفحه‌اش هدایت کن.
    LaunchedEffect(update?.forced) { if (update?.forced == true) nav.navigate("update") { launchSingleTop = true } }

    // A store request from the view model (openStore) opens the store tab once.
    val storeRequest by vm.storeRequest.collectAsState()
    // goTab is called without inclusive here, so the stack is popped to the start destination.
    // Setting the flag back to false changes the key, so a later request fires again.
    LaunchedEffect(storeRequest) {
        if (storeRequest) {
            nav.goTab("store")
            vm.storeRequest.value = false
        }
    }

    // The NavHost box takes all remaining height and TabBar sits below at its natural height. When
    // TabBar returns early on a sub-screen, the host fills the whole column.
    Column(
        Modifier
            .fillMaxSize()
            .background(c.bg),
    ) {
        Box(Modifier.weight(1f)) {
            // These strings must match the tab routes in appNavGraph and TabBar exactly. A tab
            // route missing here would get the slide transitions instead of a plain fade.
            val tabRoutes = setOf("connect", "services", "store", "account")
            val ease = CubicBezierEasing(0.2f, 0.8f, 0.2f, 1f)

            // جابه‌جایی بین خود تب‌ها فقط محو می‌شود، نه لغزش.
            fun isTabSwitch(from: NavBackStackEntry, to: NavBackStackEntry): Boolean =
                from.destination.route in tabRoutes && to.destination.route in tabRoutes

            // For a push on a 1000px-wide host, the new screen slides in from x = -200 while the
            // old one slides out to +100. A pop reverses this: the revealed screen enters from
            // +100 and the leaving one exits to -200.
            NavHost(
                navController = nav,
                startDestination = "connect",
                enterTransition = {
                    if (isTabSwitch(initialState, targetState)) {
                        // In a tab switch, the incoming screen fades in over 220ms while the
                        // outgoing one fades out faster, over 160ms.
                        fadeIn(tween(220))
                    } else {
                        slideInHorizontally(tween(300, easing = ease)) { -it / 5 } + fadeIn(tween(240))
                    }
                },
                exitTransition = {
                    if (isTabSwitch(initialState, targetState)) {
                        fadeOut(tween(160))
                    } else {
                        slideOutHorizontally(tween(300, easing = ease)) { it / 10 } + fadeOut(tween(200))
                    }
                },
                popEnterTransition = {
                    if (isTabSwitch(initialState, targetState)) {
                        fadeIn(tween(220))
                    } else {
                        slideInHorizontally(tween(300, easing = ease)) { it / 10 } + fadeIn(tween(240))
                    }
                },
                popExitTransition = {
                    if (isTabSwitch(initialState, targetState)) {
                        fadeOut(tween(160))
                    } else {
                        // The pop exit slide lasts 280ms, slightly shorter than the 300ms used by
                        // the other three slides.
                        slideOutHorizontally(tween(280, easing = ease)) { -it / 5 } + fadeOut(tween(200))
                    }
                },
            ) {
                appNavGraph(vm, nav)
            }
        }
        // A null account gives 0, which hides the badge.
        TabBar(nav, unread = account?.unreadNotifications ?: 0)
    }
}

/** AppNav's destinations: the four tabs and every screen, each with the route it is opened by. */
internal fun NavGraphBuilder.appNavGraph(vm: AppViewModel, nav: NavHostController)
{
                // تب‌ها
                composable("connect") { ConnectTab(vm, nav) }
                composable("services") { ServicesTab(vm, nav) }
                composable("store") { StoreTab(vm, nav) }
                composable("account") { AccountTab(vm, nav) }

                // صفحات عنوان‌دار (push داخل پشتهٔ تب جاری)
                composable("locations") { LocationsScreen(vm, nav) }
                composable("speed") { SpeedTestScreen(vm, nav) }

                // A missing or non-numeric id reaches the screen as -1 through long().
                composable("service/{id}") { ServiceDetailScreen(vm, nav, it.long("id")) }
                composable("renew/{id}") { RenewScreen(vm, nav, it.long("id")) }
                composable("usage/{id}") { UsageScreen(vm, nav, it.long("id")) }
                composable("report/{id}") { ReportScreen(vm, nav, it.long("id")) }

                // renew is an optional query argument. For "checkout/5", long returns -1, takeIf
                // turns that into null, and the screen gets pid 5 with renew null. For
                // "checkout/5?renew=12", renew is 12. A value of 0 also becomes null.
                composable("checkout/{product}?renew={renew}") { e ->
                    val pid = e.long("product")
                    val renew = e.long("renew").takeIf { it > 0 }
                    CheckoutScreen(vm, nav, pid, renew)
                }
                // This is the route AppNav opens, through Routes.pay, when a pending payment
                // arrives.
                composable("pay/{id}") { e -> PayResultScreen(vm, nav, e.long("id")) }

                composable("wallet") { WalletScreen(vm, nav) }
                composable("referral") { ReferralScreen(vm, nav) }
                composable("notifications") { NotificationsScreen(vm, nav) }
                composable("tutorials") { TutorialsScreen(vm, nav) }
                composable("tickets") { TicketsScreen(vm, nav) }
                composable("ticket/{id}") { TicketChatScreen(vm, nav, it.long("id")) }
                // As with renew, an absent or non-positive service argument is passed on as null.
                composable("new-ticket?service={service}") { e ->
                    val sid = e.long("service").takeIf { it > 0 }
                    NewTicketScreen(vm, nav, sid)
                }
                composable("connect-settings") { ConnectSettingsScreen(vm, nav) }
                composable("lock-settings") { LockSettingsScreen(vm, nav) }
                composable("password") { PasswordScreen(vm, nav) }
                composable("devices") { DevicesScreen(vm, nav) }
                composable("reseller") { ResellerHomeScreen(vm, nav) }
                composable("reseller-new") { ResellerNewScreen(vm, nav) }
                // This is the target of the forced-update effect in AppNav.
                composable("update") { UpdateScreen(vm, nav) }
                composable("troubleshoot") { TroubleshootScreen(vm, nav) }
                composable("about") { AboutScreen(vm, nav) }
}

/** نوار تب پایین برنامه. */
@Composable
internal fun TabBar(nav: NavHostController, unread: Int) {
    val c = LocalPalette.current
    val backEntry by nav.currentBackStackEntryAsState()
    // Before the first back stack entry exists the route is treated as "connect", so the bar shows
    // from the first frame.
    val route = backEntry?.destination?.route ?: "connect"
    val tabs = listOf(
        Triple("connect", "اتصال", Ic.radar),
        Triple("services", "سرویس\u200cها", Ic.layers),
        Triple("store", "فروشگاه", Ic.bag),
        Triple("account", "حساب من", Ic.user),
    )
    // Only exact tab routes match. Patterned routes such as "service/{id}" give -1 and the bar is
    // not drawn.
    val currentTab = tabs.indexOfFirst { it.first == route }
    if (currentTab == -1) return // در صفحات فرعی نوار پنهان است

    Column(
        Modifier
            .fillMaxWidth()
            .background(c.bar)
    ) {
        HorizontalDivider(color = c.line)
        BoxWithConstraints(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 8.dp, vertical = 6.dp),
        ) {
            // قرص پس‌زمینه‌ی تب فعال، با فنر به زیر تب انتخاب‌شده می‌لغزد.
            val tabWidth = maxWidth / tabs.size
            // maxWidth is measured inside the 8dp side padding, which matches the width the Row's
            // four equal weighted columns share.
            val tabStart = currentTab * tabWidth
            // This centres the 60dp pill within its tab. With maxWidth 400dp, tabWidth is 100dp;
            // for tab 2, tabStart is 200dp, so pillX = (100 - 60) / 2 + 200 = 220dp.
            // Modifier.offset follows layout direction like the Row, so the pill stays under its
            // tab in right-to-left layouts.
            val pillX by animateDpAsState(
                (tabWidth - 60.dp) / 2 + tabStart,
                spring(dampingRatio = 0.75f, stiffness = 420f),
                label = "pill",
            )
            // The pill is drawn before the Row, so it sits behind the icons.
            Box(
                Modifier
                    .offset(x = pillX, y = 4.dp)
                    .size(60.dp, 32.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(c.brandSoft)
            )
            Row(Modifier.fillMaxWidth()) {
                tabs.forEachIndexed { i, (r, label, icon) ->
                    val active = i == currentTab
                    val tint by animateColorAsState(if (active) c.brandText else c.muted, tween(200), label = "tab")
                    Column(
                        Modifier
                            .weight(1f)
                            .widthIn(min = 60.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .focusRing(16.dp)
                            .clickable(role = Role.Tab) { if (!active) nav.goTab(r, true) }
                            .semantics { selected = active },
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // This box has the pill's size, and its 4dp top padding matches the pill's
                        // y offset, so the icon is centred over the pill.
                        Box(
                            Modifier
                                .padding(top = 4.dp)
                                .size(60.dp, 32.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Glyph(icon, tint, 22.dp)
                            // Only the account tab shows the red dot, and only while unread is
                            // above zero.
                            if (r == "account" && unread > 0) {
                                Box(
                                    Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(top = 2.dp, end = 12.dp)
                                        .size(9.dp)
                                        .clip(CircleShape)
                                        .background(c.rose)
                                )
                            }
                        }
                        Text(
                            label,
                            Modifier.padding(top = 2.dp),
                            color = if (active) c.ink else c.muted,
                            fontSize = 12.sp,
                            fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                }
            }
        }
    }
}

/** رفتن به یک تب: پشته تا مقصد شروع گراف خالی می‌شود و تب تک‌نمونه باز می‌شود. */
fun NavController.goTab(route: String, inclusive: Boolean = false) {
    navigate(route) {
        // this@goTab passes the controller itself, and this is the NavOptionsBuilder being
        // configured for the call.
        applyNavOptions(this@goTab, inclusive, this)
    }
}

/** The options of a switch to a tab of [nav]. */
internal fun applyNavOptions(nav: NavController, inclusive: Boolean, options: NavOptionsBuilder) = with(nav) {
    with(options) {
        // Everything up to the start destination is popped; with inclusive the whole graph, so the
        // back stack then holds just the new tab even once the start destination has left it.
        popUpTo(if (inclusive) graph.id else graph.findStartDestination().id) { this.inclusive = inclusive }
        // If the target tab is already on top, no second copy of it is pushed.
        launchSingleTop = true
        restoreState = true
    }
}

// ——— کمک آرگومان مسیر ———
/** آرگومان عددی مسیر؛ اگر نبود یا عدد نبود، ‎-1 برمی‌گرداند. */
private fun NavBackStackEntry.long(key: String): Long =
    arguments?.getString(key)?.toLongOrNull() ?: -1L
