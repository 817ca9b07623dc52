/*
 * Compose screens for checking for and installing app updates. CheckForUpdate runs a manual check
 * as soon as it appears. startUpdateCheck and the page body share the check's busy flag and result
 * text through two MutableState holders. UpdateScreen reads the offer in vm.update and falls back
 * to the manual check when there is none. Otherwise updatePage follows vm.updater.state: Idle
 * offers a download, Downloading shows progress, Failed offers a retry, and Ready shows either the
 * install-permission steps or the install button. The permission flag is read again each time the
 * settings screen returns.
 */
package com.quabevex.app.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.BuildConfig
import com.quabevex.app.update.UpdateState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Update flows:
//   - CheckForUpdate: a manual check, shown when no update is on offer.
//   - UpdateScreen:   mandatory or optional update — download+verify,
//                     then hand off to the system package installer.
@Composable
internal fun CheckForUpdate(vm: AppViewModel, nav: NavController) {
    // This scope belongs to the composition, so a running check is cancelled when the screen
    // leaves it.
    val scope = rememberCoroutineScope()
    // Both holders are created here and passed to startUpdateCheck and to the page body, so the
    // coroutine and the UI read and write the same values.
    val checkingState = remember { mutableStateOf(false) }
    val resultState = remember { mutableStateOf<String?>(null) }
    val p = LocalPalette.current
    val check: () -> Unit = {
        startUpdateCheck(scope, checkingState, vm, resultState)
    }
    // LaunchedEffect with a Unit key runs once each time the screen enters composition. That
    // starts the check without a tap, and the button reuses the same lambda.
    androidx.compose.runtime.LaunchedEffect(Unit) { check() }
    Page("به\u200cروزرسانی برنامه", { nav.popBackStack() }) {
        checkForUpdatePage(p, check, checkingState, resultState)
    }
}

// The manual check's page body, called from its Page
internal fun LazyListScope.checkForUpdatePage(p: Palette, check: () -> Unit, checkingState: MutableState<Boolean>, resultState: MutableState<String?>)
{
    // These are delegated locals, so each read calls getValue inside the item's composable.
    // Recomposition then follows the state where it is read.
    val checking by checkingState
    val result by resultState
        item {
            Card {
                Text(
                    "نسخه\u200cی نصب\u200cشده: ${BuildConfig.VERSION_NAME.fa()}",
                    color = p.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    if (checking) "در حال بررسی نسخه\u200cی تازه…" else result.orEmpty(),
                    color = if (result == "آخرین نسخه را دارید.") p.brandText else p.muted,
                    fontSize = 14.sp
                )
                // The button is disabled while checking, and startUpdateCheck also skips a call
                // while the flag is set.
                PrimaryButton(
                    if (checking) "در حال بررسی…" else "بررسی به\u200cروزرسانی",
                    enabled = !checking,
                    loading = checking,
                    onClick = { check() }
                )
            }
        }
}

/**
 * The manual check: starts one in [scope] unless one is running. [resultState] gets the text to
 * show, or null while checking and when an update was found.
 */
internal fun startUpdateCheck(scope: CoroutineScope, checkingState: MutableState<Boolean>, vm: AppViewModel, resultState: MutableState<String?>)
{
    var checking by checkingState
    var result by resultState
    // The flag is tested when the call is made, but it is only set inside the launched coroutine.
    if (!checking) {
        scope.launch {
            checking = true
            result = null
            // runCatching turns any exception into false, so a failed check is reported like "no
            // update". On true, result is left null, as the KDoc says.
            val has = runCatching { vm.checkForUpdate(true) }.getOrDefault(false)
            if (!has) {
                // When offline, the text comes from vm.internet's retry field instead of the
                // up-to-date message.
                result = if (vm.offline.value) vm.internet.value.retry
                else "آخرین نسخه را دارید."
            }
            // This runs on both outcomes because exceptions were already absorbed above.
            checking = false
        }
    }
}

@Composable
fun UpdateScreen(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val update by vm.update.collectAsState()
    val stState = vm.updater.state.collectAsState()
    // The permission is read once at first composition. After that it changes only when
    // unknownSourcesLauncher returns, so granting it elsewhere is not noticed until that launcher
    // runs.
    val canInstallState = remember { mutableStateOf(vm.updater.canInstall()) }
    var canInstall by canInstallState

    // The callback ignores the ActivityResult and simply asks the updater again. Whatever the
    // settings screen reports, the UI reflects the real permission.
    val unknownSourcesLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { canInstall = vm.updater.canInstall() }

    val src = update
    // With no offer, the manual-check screen is composed in place of this page, and nothing below
    // runs.
    if (src == null) {
        CheckForUpdate(vm, nav)
        return
    }

    val forced = src.forced
    // A mandatory update cannot be left with the back button.
    BackHandler(forced) {}
    // A forced update passes null for onBack, so Page gets no back action.
    Page(
        if (forced) "برای ادامه، برنامه را به\u200cروز کنید" else "نسخه\u200cی ${src.version.fa()}",
        onBack = if (forced) null else { { nav.popBackStack() } }
    ) {
        updatePage(forced, src, p, stState, canInstallState, unknownSourcesLauncher, vm, ctx, scope)
    }
}

// The update page body, called from its Page
internal fun LazyListScope.updatePage(
    forced: Boolean,
    src: UpdateOffer,
    p: Palette,
    stState: State<UpdateState>,
    canInstallState: MutableState<Boolean>,
    unknownSourcesLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    vm: AppViewModel,
    ctx: Context,
    scope: CoroutineScope,
) {
    val st by stState
    val canInstall by canInstallState
    // Only mandatory updates show this extra notice above the changelog.
    if (forced) {
        item {
            Card {
                Text(
                    "یک بار برای نصب باید مجوز نصب بدهید.",
                    color = p.muted, fontSize = 14.sp
                )
            }
        }
    }
    // The changelog card is added only when the offer carries one.
    src.changelog?.let {
        item {
            Card {
                Text("در این نسخه", color = p.muted, fontSize = 13.sp)
                Text(it, color = p.ink, fontSize = 14.sp, lineHeight = 22.sp)
            }
        }
    }
    item {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Binding st to s gives a stable value, which lets the branches smart-cast to each
            // state's fields.
            when (val s = st) {
                is UpdateState.Downloading -> {
                    // Multiplying before dividing keeps whole percents. For example, done
                    // 3,500,000 of total 10,000,000 gives 350,000,000 / 10,000,000 = 35. A total
                    // of 0 or less shows 0% and avoids dividing by zero.
                    val pct = if (s.total > 0) (s.done * 100 / s.total).toInt() else 0
                    Text("در حال دانلود، ${fa(pct)}٪", color = p.ink, fontWeight = FontWeight.Bold)
                    LinearProgressIndicator(
                        progress = { pct / 100f },
                        modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)),
                        color = p.brand,
                        trackColor = p.line
                    )
                    Text(
                        "می\u200cتوانید از برنامه استفاده کنید؛ اگر اینترنت قطع شود، از همان\u200cجا ادامه پیدا می\u200cکند.",
                        color = p.muted,
                        fontSize = 13.sp
                    )
                }
                is UpdateState.Ready -> {
                    Text(
                        "فایل نسخه\u200cی ${src.version.fa()} دانلود و بررسی شد.",
                        color = p.brandText,
                        fontSize = 13.sp
                    )
                    // Without permission, the steps are shown. The button goes through the
                    // launcher so that canInstall is refreshed on return.
                    if (!canInstall) {
                        Card {
                            Text(
                                "یک بار اجازه\u200cی نصب بدهید",
                                color = p.ink,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                "۱. «رفتن به تنظیمات» را بزنید.\n۲. کلید «اجازه از این منبع» را روشن کنید.\n۳. برگردید و «نصب» را بزنید. دفعه\u200cهای بعد فقط نصب می\u200cزنید.",
                                color = p.muted,
                                fontSize = 14.sp,
                                lineHeight = 24.sp
                            )
                        }
                        PrimaryButton("رفتن به تنظیمات", onClick = {
                        unknownSourcesLauncher.launch(vm.updater.permissionIntent())
                    })
                    } else {
                        Text(
                            "هنگام نصب، اتصال چند ثانیه قطع می\u200cشود. سرویس و تنظیمات شما سر جایش می\u200cماند.",
                            color = p.muted,
                            fontSize = 13.sp
                        )
                        // The install intent for the verified file is started directly on ctx. No
                        // result comes back to this screen.
                        PrimaryButton(
                            "نصب نسخه\u200cی ${src.version.fa()}",
                            onClick = { ctx.startActivity(vm.updater.installIntent(s.file)) }
                        )
                        Text(
                            "در صفحه\u200cی اندروید «به\u200cروزرسانی» یا «نصب» را بزنید و صبر کنید تا «نصب شد» بیاید، بعد برنامه را باز کنید. اگر نصب نشد، از سایت دانلود کنید.",
                            color = p.muted,
                            fontSize = 12.sp,
                            lineHeight = 20.sp
                        )
                    }
                }
                is UpdateState.Failed -> {
                    Notice(s.message, p.rose)
                    // The retry repeats the Idle branch's download call with the same code, URLs,
                    // hash and size from the offer.
                    PrimaryButton("دوباره امتحان کنید", onClick = {
                    scope.launch { vm.updater.download(src.code, src.urls, src.sha256, src.size) }
                })
                }
                UpdateState.Idle -> {
                    // The size suffix is appended only when src.size is positive, so an offer with
                    // size 0 shows just the label.
                    PrimaryButton(
                        "دانلود و نصب" +
                            if (src.size > 0) "، ${src.size.bytesFa()}" else "",
                        onClick = {
                            scope.launch { vm.updater.download(src.code, src.urls, src.sha256, src.size) }
                        }
                    )
                }
            }
            Text("نسخه\u200cی نصب\u200cشده: ${BuildConfig.VERSION_NAME.fa()}", color = p.muted, fontSize = 13.sp)
            // The support button appears only when bootstrap, support and telegram are all
            // non-null.
            vm.bootstrap.value?.support?.telegram?.let { link ->
                TextButton(onClick = { openUrl(ctx, link) }) {
                    Text("پشتیبانی تلگرام", color = p.muted)
                }
            }
        }
    }
}
