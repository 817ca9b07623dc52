/*
 * Shows the boot and kill-switch part of the connection settings inside a column. It reads the
 * current options from optionsState and sends each toggle change to the session through the set
 * runner. It also shows the Android lockdown state from RadarVpnService and opens the system VPN
 * settings when tapped. A hint line tells the user which switches to turn on there for this app.
 */
package com.quabevex.app.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.ConnectOptions
import com.quabevex.app.vpn.RadarVpnService

/**
 * set takes a suspend block and runs it however the caller decides, so the session writes below
 * run in whatever scope set supplies.
 */
internal class ConnectBootCardContent(
    private val set: (suspend () -> Unit) -> Unit,
    private val vm: AppViewModel,
    private val palette: Palette,
    private val context: Context,
    private val optionsState: State<ConnectOptions>,
) {

    @Composable
    fun ColumnScope.Content() {
        // Reading through the delegate makes this composable depend on optionsState, so both
        // toggles redraw when the stored options change.
        val options by optionsState
        ToggleRow(
            "اتصال خودکار با روشن شدن گوشی",
            "به آخرین لوکیشن وصل می‌شود.",
            options.connectOnBoot,
        ) { v ->
            set {
                vm.session.setConnectOnBoot(v)
            }
        }
        ToggleRow(
            "Kill Switch",
            "اگر VPN قطع شود، اینترنت گوشی هم قطع می‌شود و هیچ برنامه‌ای بدون VPN به اینترنت نمی‌رود. " +
                "برنامه خودش دوباره وصل می‌شود؛ «قطع اتصال» اینترنت را آزاد می‌کند.",
            options.killSwitch,
        ) { v ->
            set {
                vm.session.setKillSwitch(v)
            }
        }
        // lockdown is collected from the service as Compose state, so this row updates whenever
        // the service publishes a new value.
        val lockdown by RadarVpnService.lockdown.collectAsState()
        MenuRow(
            "قفل کامل اندروید",
            when (lockdown) {
                true -> "روشن است"
                false -> "خاموش"
                null -> null
            },
            valueColor = if (lockdown == true) palette.brandText else null,
        ) { openVpnSettings(context) }
        Text(
            "برای وقتی که خود برنامه بسته یا گوشی خاموش و روشن می‌شود: در صفحه‌ی باز شده، کنار " +
                "«${vm.bootstrap.value?.brand?.name ?: "اپ نمونه"}» چرخ‌دنده را بزنید و «VPN همیشه روشن» " +
                "و «مسدود کردن اتصال‌های بدون VPN» را روشن کنید.",
            color = palette.muted,
            fontSize = 12.sp,
            lineHeight = 20.sp,
            modifier = Modifier.padding(horizontal = 4.dp),
        )
    }

    /**
     * The context parameter shadows the field of the same name. The only call passes that same
     * field.
     */
    private fun openVpnSettings(context: Context) {
        try {
            // Any Throwable is caught here, including the case where no activity handles
            // ACTION_VPN_SETTINGS.
            context.startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
        } catch (_: Throwable) {
            // A failure to open the settings screen is ignored.
        }
    }
}
