/*
 * Composes the central status block for the VPN connection, choosing one of four layouts from the
 * Mode passed to invoke: connected details, progress steps, a trouble view, or the disconnected
 * message. The VPN state, active location label, latency and service flags are fixed at
 * construction. The service, known and offline values are State objects read during composition,
 * so changing them recomposes the block. Only the OFF layout can navigate, and it does so only
 * through the store button.
 */
package com.quabevex.app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.quabevex.app.data.Service
import com.quabevex.app.vpn.VpnState

internal class StatusBlockContent(
    private val state: VpnState,
    private val active: String?,
    private val ms: Long?,
    private val palette: Palette,
    private val nav: NavHostController,
    private val retry: (String?) -> Unit,
    private val hasService: Boolean,
    private val noServers: Boolean,
    private val service: State<Service?>,
    private val known: State<Boolean>,
    private val offline: State<Boolean>,
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, m: Mode) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when (m) {
                Mode.ON -> {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        LiveDot()
                        Text(
                            "وصل هستید",
                            color = palette.brandText,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    // The clock counts from VpnState.On.since. If the state is not On, it starts
                    // from the current time instead.
                    val onAt =
                        (state as? VpnState.On)?.since ?: System.currentTimeMillis()
                    ConnectedClock(onAt)
                    // The subtitle keeps only the parts present: the location without its flag,
                    // and the latency passed through fa and ltr with an " ms" suffix. A latency of
                    // zero or less is dropped. For example, a set location with ms=0 shows only
                    // the location, and if both are absent the text is empty.
                    val sub = listOfNotNull(
                        active?.withoutFlag(),
                        ms?.takeIf { it > 0 }?.let { ltr(fa(it) + " ms") },
                    )
                    Text(
                        sub.joinToString("، "),
                        color = palette.muted,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }

                Mode.CONNECTING -> {
                    Text(
                        "در حال اتصال…",
                        color = palette.ink,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // Each Step gets a level number. The location step is 2 once a location is set
                    // and 1 otherwise. The server-check step is 1 only while the state is
                    // Connecting and 0 otherwise. The secure-connection step is always 0.
                    val connecting = state is VpnState.Connecting
                    val hasLocation = active != null
                    Column(
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Step(
                            if (hasLocation) {
                                "لوکیشن: " + active?.withoutFlag()
                            } else {
                                "پیدا کردن سریع‌ترین لوکیشن"
                            },
                            if (hasLocation) 2 else 1,
                        )
                        Step(
                            "بررسی جواب دادن سرور",
                            if (connecting) 1 else 0,
                        )
                        Step("ساختن اتصال امن", 0)
                    }
                }

                // The service is read from its State here, so a change to it recomposes the
                // trouble view.
                Mode.TROUBLE -> Trouble(
                    state,
                    service.value,
                    nav,
                    retry,
                )

                Mode.OFF -> {
                    Text(
                        "متصل نیستید",
                        color = palette.ink,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The first matching branch wins. A user known to have no service gets the
                    // no-service text. No service plus no servers shows failed-read text when
                    // offline, and loading text otherwise. No servers for an existing service asks
                    // the user to retry later. Anything else, including no service while known is
                    // still false and servers exist, prompts a tap. Example: hasService=false,
                    // known=false, noServers=true, offline=false shows the loading text.
                    val offMsg = when {
                        !hasService && known.value -> "هنوز سرویسی برای اتصال ندارید."
                        !hasService && noServers ->
                            if (offline.value)
                                "سرویس‌های شما خوانده نشد؛ با برقراری ارتباط، خودش نمایش داده می‌شود."
                            else "در حال خواندن سرویس‌های شما…"
                        noServers -> "لوکیشنی برای این سرویس پیدا نشد؛ کمی بعد دوباره امتحان کنید یا به پشتیبانی بگویید."
                        else -> "برای اتصال، روی دکمه بزنید"
                    }
                    Text(
                        offMsg,
                        modifier = Modifier.widthIn(max = 320.dp),
                        color = palette.muted,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 25.sp,
                    )
                    // کاربر هنوز سرویسی ندارد: دکمهٔ رفتن به فروشگاه
                    if (!hasService && known.value) {
                        // This uses the same condition as the first message branch, so the
                        // purchase button appears only together with the no-service text.
                        SoftButton(
                            "خرید سرویس",
                            Modifier.padding(top = 4.dp),
                            Ic.bag,
                            palette.brandText,
                        ) { nav.goTab("store") }
                    }
                }
            }
        }
    }

}
