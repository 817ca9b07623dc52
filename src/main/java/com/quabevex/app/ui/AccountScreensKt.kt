/*
 * Builds the account area's Compose screens (about, account tab, connection settings, signed-in
 * devices, app lock, account password) and a few shared widgets. Each public screen reads the
 * palette and context from composition locals, turns view-model flows into State objects and
 * remembers its own MutableState holders. It then hands these to a LazyListScope extension that
 * emits the page's items inside Page. Holders are passed instead of plain values, so the page body
 * and its items read the current value whenever they run. Several item helpers return a lambda
 * that is invoked at once with the item scope. The private variants with the Thin suffix lay out
 * reduced versions of the same pages directly inside Page.
 */
@file:JvmName("AccountScreensKt")
@file:JvmMultifileClass

package com.quabevex.app.ui

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.BuildConfig
import com.quabevex.app.data.Account
import com.quabevex.app.data.ConnectOptions
import com.quabevex.app.data.TelegramConnect
import com.quabevex.app.vpn.RadarVpnService
import com.quabevex.app.vpn.VpnState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun AboutScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    var message by remember { mutableStateOf("") }

    // The lambda pops the navigation back stack. AccountTab's Page gets no such lambda.
    Page("درباره\u200cی برنامه", { nav.popBackStack() }) {
        aboutPage(palette)
    }
}

// The about page body, called from its Page
internal fun LazyListScope.aboutPage(palette: Palette)
{
        item {
            Card {
                Text("درباره\u200cی برنامه", color = palette.ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        // Spacers are list items of their own, so the heading, version and libraries blocks stay 8
        // dp apart and each scrolls as a separate item.
        item { Spacer(Modifier.height(8.dp)) }
        item { AboutVersionItem(palette) }
        item { Spacer(Modifier.height(8.dp)) }
        item { AboutLibrariesItem(palette) }
}

@Composable
fun AccountTab(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val accountState = vm.account.collectAsState()
    val account by accountState
    val themeMode = vm.themeMode.collectAsState()
    // The lockOn flow is collected with an explicit initial value, so the page shows the lock as
    // off until the session emits.
    val lockOn = vm.session.lockOn.collectAsState(initial = false)
    val update = vm.update.collectAsState()
    // This is held as a MutableState because accountPage's logout item receives it, and setting it
    // to true makes the Confirm dialog below appear on the next recomposition.
    val logoutState = remember { mutableStateOf(false) }
    var logout by logoutState

    Page("حساب من") {
        accountPage(palette, accountState, nav, vm, themeMode, lockOn, update, logoutState)
    }

    // Both callbacks clear the flag first, so the dialog closes whichever button is pressed.
    // Confirming also disconnects the tunnel through RadarVpnService before vm.logout().
    if (logout) {
        Confirm(
            "از حساب خارج می\u200cشوید و اتصال هم قطع می\u200cشود.", "خروج",
            onConfirm = {
                logout = false
                RadarVpnService.disconnect(context)
                vm.logout()
            },
            onDismiss = { logout = false },
        )
    }
}

// The account tab's page body, called from its Page
internal fun LazyListScope.accountPage(
    palette: Palette,
    accountState: State<Account?>,
    nav: NavController,
    vm: AppViewModel,
    themeMode: State<String>,
    lockOn: State<Boolean>,
    update: State<UpdateOffer?>,
    logoutState: MutableState<Boolean>,
) {
    // The delegated value decides which items exist. The item helpers get accountState itself and
    // read it when they compose.
    val account by accountState
    item {
        Card {
            AccountHeaderItem(palette, accountState)
        }
    }
    item { WalletCardItem(palette, nav, accountState) }
    item { AccountTabQuickTiles(nav, accountState) }
    item { Spacer(Modifier.fillMaxWidth().height(1.dp).background(palette.line)) }
    item { Spacer(Modifier.height(8.dp)) }
    // Affiliate accounts and resellers get an extra section
    val affiliate = (account?.features ?: emptyList()).contains("affiliate")
    if (affiliate || account?.reseller == true) {
        // Example: an affiliate account gets an 8 dp gap, while a reseller without the affiliate
        // feature gets 4 dp. AccountTabAffiliateItem also receives the flag.
        item { Spacer(Modifier.height(if (affiliate) 8.dp else 4.dp)) }
        item { AccountTabAffiliateItem(affiliate, nav, accountState) }
    }
    item { Spacer(Modifier.height(8.dp)) }
    // These helpers return a lambda over the item scope, which is invoked straight away with this.
    item { AccountTabGroupLambda(nav, palette, vm, themeMode, accountState, lockOn, update)(this) }
    item { AccountTabTelegramLambda(vm)(this) }
    // The logout item gets the MutableState that AccountTab watches to show its Confirm dialog.
    item { AccountTabLogoutLambda(logoutState, palette)(this) }
}

@Composable
fun ConnectSettingsScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // ConnectOptions() is shown until the session's options flow emits.
    val options = vm.session.options.collectAsState(initial = ConnectOptions())
    val state by RadarVpnService.current.collectAsState()
    // The value starts as false each time the screen enters composition, so the reconnect prompt
    // only covers changes made during this visit.
    val changed = remember { mutableStateOf(false) }
    var needsReconnect by changed
    // The list starts empty so the page renders at once. The LaunchedEffect below fills it in
    // later.
    val appsState = remember { mutableStateOf(emptyList<Triple<String, String, Bitmap?>>()) }
    var apps by appsState

    // Installed apps are read once, off the main thread
    LaunchedEffect(Unit) {
        // first() takes one snapshot of the options, so the loader sees the settings as they were
        // when the screen opened, not later edits.
        val current = vm.session.options.first()
        // The assignment happens after withContext returns, back on the effect's own dispatcher,
        // so the state is not written from the IO thread.
        apps = withContext(Dispatchers.IO) {
            // Each entry is (package name, label, icon).
            ConnectSettingsAppsLoader(context, current)()
        }
    }

    // Applies a settings change; a running tunnel has to reconnect to pick it up
    val set: (suspend () -> Unit) -> Unit = { action ->
        applySetting(scope, changed, action)
    }
    // Connecting counts as connected, so a change made during the handshake also brings up the
    // restart prompt.
    val connected = state is VpnState.On || state is VpnState.Connecting

    Page("تنظیمات اتصال", { nav.popBackStack() }) {
        connectSettingsPage(connected, changed, palette, context, set, vm, options, appsState)
    }
}

/** ConnectSettingsScreen's set: runs [action] in [scope], then marks [changed] for a reconnect. */
internal fun applySetting(scope: CoroutineScope, changed: MutableState<Boolean>, action: suspend () -> Unit)
{
    var needsReconnect by changed
        // The flag is set only after action returns. If action throws, the coroutine fails and no
        // reconnect is requested. The flag is set even while the tunnel is off; the page decides
        // whether to show the prompt.
        scope.launch {
            action()
            needsReconnect = true
        }
}

// The connect settings page body, called from its Page
internal fun LazyListScope.connectSettingsPage(
    connected: Boolean,
    changed: MutableState<Boolean>,
    palette: Palette,
    context: Context,
    set: (suspend () -> Unit) -> Unit,
    vm: AppViewModel,
    options: State<ConnectOptions>,
    appsState: MutableState<List<Triple<String, String, Bitmap?>>>,
) {
    val needsReconnect by changed
    val apps by appsState
    // Both conditions must hold. A change made while disconnected leaves changed true, so the
    // prompt appears if the tunnel starts while the screen is still open.
    if (needsReconnect && connected) {
        item { ConnectSettingsRestartItemLambda(palette, context, changed)(this) }
    }
    item { Spacer(Modifier.height(8.dp)) }
    item { ConnectSettingsCardItem(set, vm, palette, context, options)(this) }
    item { Spacer(Modifier.height(8.dp)) }
    // with(...) runs ConnectBootCardContent's Content() member with that object as its receiver,
    // inside the Card.
    item { Card { with(ConnectBootCardContent(set, vm, palette, context, options)) { Content() } } }
    item { Spacer(Modifier.height(8.dp)) }
    item { ShareLanCardItem(set, vm, context, palette, options).invoke(this) }
    item { Spacer(Modifier.height(8.dp)) }
    item { Card { ModeChips(set, vm, options.value); ModeHint(palette, options.value) } }
    item { Spacer(Modifier.fillMaxWidth().height(1.dp).background(palette.line)) }
    // While apps is empty, either still loading or with nothing found, an extra 8 dp gap follows
    // the divider.
    if (apps.isEmpty()) {
        item { Spacer(Modifier.height(8.dp)) }
    }
    // Keys are package names, so rows keep their identity when the list is replaced. Lazy list
    // keys must be unique, so a duplicate package name would make composition fail. indexOf gives
    // the helper the row's position in the captured list.
    items(apps, key = { it.first }) { app ->
        ConnectSettingsItemContent(apps, options, palette, set, vm, apps.indexOf(app))
    }
}

@Composable
internal fun CopyRow(label: String, value: String) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the label all the spare width, which pushes the value and the button to
        // the end of the row. The button copies the raw value, not the ltr form that is shown.
        Text(label, Modifier.weight(1f), color = palette.muted, fontSize = 13.sp)
        Text(ltr(value), color = palette.ink, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        TextButton(onClick = { copy(context, value, "کپی شد") }) {
            Text("کپی", color = palette.sky, fontSize = 13.sp)
        }
    }
}

@Composable
fun CountUp(value: Long, content: @Composable (Long) -> Unit) {
    // The Animatable starts at 0f, so the first run counts up from zero. Later changes animate
    // over 650 ms from wherever the previous animation stopped.
    val anim = remember { Animatable(0f) }
    LaunchedEffect(value) {
        anim.animateTo(value.toFloat(), tween(650, easing = FastOutSlowInEasing))
    }
    // While animating, the shown number is rounded down to whole thousands
    val shown = if (anim.isRunning) anim.value.toLong() / 1000 * 1000 else value
    content(shown)
}

@Composable
fun DevicesScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val scope = rememberCoroutineScope()

    Page("گوشی\u200cهای وارد شده", { nav.popBackStack() }) {
        devicesPage(vm, scope, palette)
    }
}

/** DevicesScreen's items: the devices signed in to the account. */
internal fun LazyListScope.devicesPage(vm: AppViewModel, scope: CoroutineScope, palette: Palette)
{
        // The page holds a single item. DevicesScreenItem gets the screen's remembered scope, so
        // anything launched in it is cancelled when the screen leaves composition.
        item { DevicesScreenItem(vm, scope, palette) }
}

@Composable
fun LockSettingsScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val scope = rememberCoroutineScope()
    val lockOnState = vm.session.lockOn.collectAsState(initial = false)
    val biometric = vm.session.biometric.collectAsState(initial = false)
    // pin, repeat and error are hoisted to the screen, so typed text survives when an item scrolls
    // out of the list and is composed again.
    val pin = remember { mutableStateOf("") }
    val repeat = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }

    Page("قفل برنامه", { nav.popBackStack() }) {
        lockSettingsPage(palette, lockOnState, scope, vm, biometric, pin, repeat, error)
    }
}

// The lock settings page body, called from its Page
internal fun LazyListScope.lockSettingsPage(
    palette: Palette,
    lockOnState: State<Boolean>,
    scope: CoroutineScope,
    vm: AppViewModel,
    biometric: State<Boolean>,
    pin: MutableState<String>,
    repeat: MutableState<String>,
    error: MutableState<String?>,
) {
    val lockOn by lockOnState
    item {
        Card {
            Text("قفل برنامه", color = palette.ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            LockSettingsInfo(palette)
        }
    }
    // With no lock set, the page shows only the PIN form. Once lockOn is true, the form is
    // replaced by the biometric item and the remove item.
    if (!lockOn) {
        item { LockSettingsPinItem(scope, vm, pin, repeat, error).invoke(this) }
    } else {
        item { LockSettingsBiometricItem(scope, vm, biometric).invoke(this) }
        item { LockSettingsRemoveItem(palette, scope, vm, error).invoke(this) }
    }
    // The notice item exists only while error holds a message. The PIN and remove items receive
    // error, and setting it back to null removes the notice.
    error.value?.let { message ->
        item { LockSettingsNoticeItem(message, palette).invoke(this) }
    }
}

@Composable
fun PasswordScreen(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val scope = rememberCoroutineScope()
    val account by vm.account.collectAsState()
    // A null account is treated as having no password.
    val hasPassword = account?.hasPassword == true
    val current = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val repeat = remember { mutableStateOf("") }
    val saving = remember { mutableStateOf(false) }
    // result pairs a message with a success flag. passwordPage adds a notice item for it only
    // while it is non-null.
    val result = remember { mutableStateOf<Pair<String, Boolean>?>(null) }

    Page("رمز عبور حساب", { nav.popBackStack() }) {
        passwordPage(hasPassword, palette, scope, vm, current, password, repeat, saving, result)
    }
}

// The password page body, called from its Page
internal fun LazyListScope.passwordPage(
    hasPassword: Boolean,
    palette: Palette,
    scope: CoroutineScope,
    vm: AppViewModel,
    current: MutableState<String>,
    password: MutableState<String>,
    repeat: MutableState<String>,
    saving: MutableState<Boolean>,
    result: MutableState<Pair<String, Boolean>?>,
) {
    item {
        Card {
            Text("رمز عبور حساب", color = palette.ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            // this@item names the enclosing item's scope explicitly, because inside Card the plain
            // this could refer to Card's own receiver.
            PasswordNoticeItem(hasPassword, palette).invoke(this@item)
        }
    }
    item { PasswordScreenItem(hasPassword, palette, scope, vm, current, password, repeat, saving, result)(this) }
    result.value?.let { (message, ok) ->
        item { PasswordNotice(message, ok, palette)(this) }
    }
}

@Composable
internal fun QuickTile(
    label: String,
    icon: ImageVector,
    badge: Int,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val palette = LocalPalette.current
    // The outer Box takes the caller's modifier, so size and weight come from the caller. The tile
    // fills that width and is at least 84 dp tall. clip comes before background and border, so the
    // surface colour is cut to Radius.Tile.
    Box(modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 84.dp)
                .clip(Radius.Tile)
                .background(palette.surface)
                .border(1.dp, palette.line, Radius.Tile)
                .press(onClick = onClick),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Glyph(icon, palette.sky, 22.dp)
            Text(label, Modifier.padding(top = 6.dp), color = palette.ink, fontSize = 12.sp, maxLines = 1)
        }
        // The badge is composed after the Column in the same Box, so it sits on top of the tile at
        // the top-start corner, inset by 6 dp. In a right-to-left layout that corner is the top
        // right.
        Box(Modifier.align(Alignment.TopStart).padding(6.dp)) {
            Badge(badge)
        }
    }
}

@Composable
internal fun TelegramCard(vm: AppViewModel) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val account by vm.account.collectAsState()
    val connect = remember { mutableStateOf<TelegramConnect?>(null) }
    var code by remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // The remember calls above run before this early return, so their slots stay in the same
    // order. With no account, or with a null telegram field, no card is drawn.
    val telegram = account?.telegram ?: return

    Card {
        // This calls an overload of TelegramCard that takes the palette, the telegram data, the
        // scope and the state holders. It is chosen by its parameter list, so it is not a call
        // back into this function.
        TelegramCard(palette, telegram, scope, vm, error, connect, context)
    }
}

/** A plainer form of [PasswordScreen]; nothing calls it, [PasswordScreen] is the one in use. */
@Composable
private fun PasswordScreenThin(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val scope = rememberCoroutineScope()
    val account by vm.account.collectAsState()
    val hasPassword = account?.hasPassword == true
    var current by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var repeat by remember { mutableStateOf("") }
    var saving by remember { mutableStateOf(false) }
    var result by remember { mutableStateOf<Pair<String, Boolean>?>(null) }

    Page("رمز عبور حساب", { nav.popBackStack() }) {
        item {
            Card {
                Text("رمز عبور حساب", color = palette.ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        item {
            Card {
                // The current-password field is shown only when the account already has a
                // password.
                if (hasPassword) {
                    OutlinedTextField(
                        value = current,
                        onValueChange = { current = it },
                        visualTransformation = PasswordVisualTransformation(),
                    )
                }
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    visualTransformation = PasswordVisualTransformation(),
                )
                OutlinedTextField(
                    value = repeat,
                    onValueChange = { repeat = it },
                    visualTransformation = PasswordVisualTransformation(),
                )
            }
        }
        result?.let { (message, ok) ->
            item {
                // ok selects sky for success and muted otherwise.
                Card { Text(message, color = if (ok) palette.sky else palette.muted, fontSize = 13.sp) }
            }
        }
    }
}

/** A plainer form of [LockSettingsScreen]; nothing calls it, [LockSettingsScreen] is the one in use. */
@Composable
private fun LockSettingsScreenThin(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val scope = rememberCoroutineScope()
    val lockOn by vm.session.lockOn.collectAsState(initial = false)
    val biometric by vm.session.biometric.collectAsState(initial = false)
    var pin by remember { mutableStateOf("") }
    var repeat by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }

    Page("قفل برنامه", { nav.popBackStack() }) {
        item {
            Card {
                Text("قفل برنامه", color = palette.ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        if (!lockOn) {
            item {
                Card {
                    OutlinedTextField(
                        value = pin,
                        onValueChange = { pin = it },
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    OutlinedTextField(
                        value = repeat,
                        onValueChange = { repeat = it },
                        visualTransformation = PasswordVisualTransformation(),
                    )
                }
            }
        } else {
            item {
                // With onCheckedChange set to null, the switch only displays the biometric setting
                // and cannot be toggled.
                Card { Switch(checked = biometric, onCheckedChange = null) }
            }
            item {
                Card { Spacer(Modifier.fillMaxWidth().height(1.dp).background(palette.line)) }
            }
        }
        error?.let { message ->
            item { Text(message, color = palette.muted, fontSize = 13.sp) }
        }
    }
}

/** A plainer form of [AccountTab]; nothing calls it, [AccountTab] is the one in use. */
@Composable
private fun AccountTabThin(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val account by vm.account.collectAsState()
    val themeMode by vm.themeMode.collectAsState()
    val lockOn by vm.session.lockOn.collectAsState(initial = false)
    val update by vm.update.collectAsState()
    var logout by remember { mutableStateOf(false) }

    Page("حساب من") {
        item {
            Card {
                Text(
                    account?.display.orEmpty(),
                    color = palette.ink,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
        }
        item { Spacer(Modifier.fillMaxWidth().height(1.dp).background(palette.line)) }
        item { Spacer(Modifier.height(8.dp)) }
        // Affiliate accounts and resellers get an extra section
        val affiliate = (account?.features ?: emptyList()).contains("affiliate")
        if (affiliate || account?.reseller == true) {
            item { Spacer(Modifier.height(if (affiliate) 8.dp else 4.dp)) }
        }
        item { Spacer(Modifier.height(8.dp)) }
        item {
            Card {
                Text(themeMode, color = palette.muted, fontSize = 13.sp)
                Switch(checked = lockOn, onCheckedChange = null)
            }
        }
        item { TelegramCard(vm) }
        item {
            TextButton(onClick = { logout = true }) { Text("خروج", color = palette.muted) }
        }
    }

    if (logout) {
        Confirm(
            "از حساب خارج می\u200cشوید و اتصال هم قطع می\u200cشود.", "خروج",
            onConfirm = {
                logout = false
                RadarVpnService.disconnect(context)
                vm.logout()
            },
            onDismiss = { logout = false },
        )
    }
}

/** A plainer form of [ConnectSettingsScreen]; nothing calls it, [ConnectSettingsScreen] is the one in use. */
@Composable
private fun ConnectSettingsScreenThin(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val options by vm.session.options.collectAsState(initial = ConnectOptions())
    val state by RadarVpnService.current.collectAsState()
    var needsReconnect by remember { mutableStateOf(false) }
    var apps by remember { mutableStateOf(emptyList<Triple<String, String, Boolean>>()) }

    // Installed apps are read once, off the main thread
    LaunchedEffect(Unit) {
        val current = vm.session.options.first()
        apps = withContext(Dispatchers.IO) {
            val pm = context.packageManager
            // Passing 0 to getInstalledApplications requests no extra metadata. The third element
            // tests the FLAG_SYSTEM bit in flags, so it is true for system apps.
            pm.getInstalledApplications(0).map {
                Triple(it.packageName, pm.getApplicationLabel(it).toString(), (it.flags and ApplicationInfo.FLAG_SYSTEM) != 0)
            }
        }
    }

    // Applies a settings change; a running tunnel has to reconnect to pick it up
    val set: (suspend () -> Unit) -> Unit = { action ->
        scope.launch {
            action()
            // This lambda sets the same reconnect flag as applySetting, and only after the action
            // has finished.
            needsReconnect = true
        }
    }
    val connected = state is VpnState.On || state is VpnState.Connecting

    Page("تنظیمات اتصال", { nav.popBackStack() }) {
        if (needsReconnect && connected) {
            // A thin sky-coloured line inside a Card marks a pending reconnect while the tunnel is
            // up.
            item { Card { Spacer(Modifier.fillMaxWidth().height(1.dp).background(palette.sky)) } }
        }
        item { Spacer(Modifier.height(8.dp)) }
        item { Card { } }
        item { Spacer(Modifier.height(8.dp)) }
        item { Card { } }
        item { Spacer(Modifier.height(8.dp)) }
        item { Card { } }
        item { Spacer(Modifier.height(8.dp)) }
        item { Card { } }
        item { Spacer(Modifier.fillMaxWidth().height(1.dp).background(palette.line)) }
        if (apps.isEmpty()) {
            item { Spacer(Modifier.height(8.dp)) }
        }
        items(apps, key = { it.first }) { app ->
            Row(Modifier.fillMaxWidth().heightIn(min = 44.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(app.second, Modifier.weight(1f), color = palette.ink, fontSize = 14.sp)
            }
        }
    }
}

/** A plainer form of [AboutScreen]; nothing calls it, [AboutScreen] is the one in use. */
@Composable
private fun AboutScreenThin(vm: AppViewModel, nav: NavController) {
    val palette = LocalPalette.current
    var message by remember { mutableStateOf("") }

    Page("درباره\u200cی برنامه", { nav.popBackStack() }) {
        item {
            Card {
                Text("درباره\u200cی برنامه", color = palette.ink, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        item { Spacer(Modifier.height(8.dp)) }
        item {
            Card {
                // The version text comes from BuildConfig.VERSION_NAME.
                Text(BuildConfig.VERSION_NAME, color = palette.muted, fontSize = 13.sp)
            }
        }
    }
}

/** A plainer form of [TelegramCard]; nothing calls it, [TelegramCard] is the one in use. */
@Composable
private fun TelegramCardThin(vm: AppViewModel) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val account by vm.account.collectAsState()
    var connect by remember { mutableStateOf<TelegramConnect?>(null) }
    var code by remember { mutableStateOf<String?>(null) }
    val telegram = account?.telegram ?: return

    Card {
        // The username line appears only when linked is true. A non-null connect adds a row whose
        // code can be copied through CopyRow.
        if (telegram.linked) {
            Text("از طریق ${telegram.username} اعلان می\u200cگیرید", color = palette.muted, fontSize = 13.sp)
        }
        connect?.let { c -> CopyRow("کد", c.code) }
    }
}
