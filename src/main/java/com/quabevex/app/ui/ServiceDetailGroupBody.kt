/*
 * Renders the service detail group rows: an auto-renew switch for non-trial services and a link to
 * the daily usage chart. Toggling the switch hands setAutoRenew to act with a null second
 * argument.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.quabevex.app.data.Service

@Composable
fun ServiceDetailGroupBody(
    act: (suspend () -> Any?, String?) -> Unit,
    vm: AppViewModel,
    info: MutableState<Service>,
    nav: NavController
) {
    // Trial services get neither the switch nor its divider, so only the usage row remains.
    if (!info.value.trial) {
        ToggleRow("تمدید خودکار از کیف پول", "روز آخر، اگر موجودی کافی باشد",
            info.value.autoRenew, icon = Ic.refresh) { on ->
            switchAutoRenew(act, vm, info, on)
        }
        GroupDivider()
    }
    // Navigates with the service id as read at click time.
    MenuRow("نمودار مصرف روزانه", icon = Ic.chart) { nav.navigate(Routes.usage(info.value.id)) }
}

/** The auto-renew switch: turns the service's renewal from the wallet [on] or off through [act]. */
internal fun switchAutoRenew(act: (suspend () -> Any?, String?) -> Unit, vm: AppViewModel, info: MutableState<Service>, on: Boolean)
{
            act({ setAutoRenew(vm, info, on) }, null)
}
