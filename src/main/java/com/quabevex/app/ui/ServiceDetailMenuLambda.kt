/*
 * Builds a service's detail menu rows from the shared service state: most rows set a dialog key,
 * reporting navigates to the service's report route, and unlocking goes straight through act.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.quabevex.app.data.Service

internal class ServiceDetailMenuLambda(
    private val nav: NavController,
    private val serviceDelegate: MutableState<Service>,
    private val act: (suspend () -> Any?, String) -> Unit,
    private val vm: AppViewModel,
    private val dialogDelegate: MutableState<String?>,
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        // The row value falls back to fixed text when the service has no label.
        MenuRow("نام دلخواه", (serviceDelegate.value.label ?: "ندارد"), icon = Ic.tag, onClick = { dialogDelegate.value = "label" })
        GroupDivider()
        MenuRow("گزارش اختلال", icon = Ic.alert, onClick = { nav.navigate(Routes.report(serviceDelegate.value.id)) })
        GroupDivider()
        MenuRow("ساخت لینک اشتراک جدید", icon = Ic.link, onClick = { dialogDelegate.value = "revoke" })
        if (serviceDelegate.value.status == "active" || serviceDelegate.value.status == "limited") {
            GroupDivider()
            MenuRow("قفل سرویس", icon = Ic.lock, onClick = { dialogDelegate.value = "lock" })
        }
        // Lock depends on status being "active" or "limited" and unlock only on locked, so both
        // rows can appear at once.
        if (serviceDelegate.value.locked) {
            GroupDivider()
            MenuRow("باز کردن قفل", icon = Ic.key, onClick = { act({ unlockService(vm, serviceDelegate) }, "قفل سرویس باز شد.") })
        }
    }
}
