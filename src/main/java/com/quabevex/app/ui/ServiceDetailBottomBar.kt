/*
 * Draws the service-detail bottom row: a primary button that sends trial services to the store tab
 * and others to the renew route, plus a connect button for active services. The service is read
 * from the State on each access. The branch choice during composition and the click lambdas both
 * see the latest value. Connecting first selects the service on the view model, then switches to
 * the connect tab.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.quabevex.app.data.Service

internal class ServiceDetailBottomBar(private val nav: NavController, private val sDelegate: State<Service>, private val vm: AppViewModel) {
    // Read on every use so click handlers see the current service.
    private val s: Service get() = sDelegate.value

    companion object {
        /**
         * The order is fixed: the model selects the service before the tab changes.
         */
        fun selectAndConnect(model: AppViewModel, service: Service, nav: NavController) {
            model.select(service)
            nav.goTab("connect")
        }

        fun openStoreTab(nav: NavController) = nav.goTab("store")

        fun navigateToRenew(nav: NavController, service: Service) {
            // The renew route is built from the service id alone, so the destination receives only
            // that id.
            nav.navigate(Routes.renew(service.id))
        }
    }

    @Composable
    operator fun invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // A trial service gets the store button in place of renewal. Both variants take weight
            // 1f, so the primary button fills whatever width the connect button leaves.
            if (s.trial) {
                PrimaryButton("خرید سرویس", false, modifier = Modifier.weight(1f), icon = Ic.bag, onClick = { openStoreTab(nav) })
            } else {
                PrimaryButton("تمدید سرویس", false, modifier = Modifier.weight(1f), icon = Ic.refresh, onClick = { navigateToRenew(nav, s) })
            }

            // Only the exact status string "active" shows connect. Any other value hides it, and
            // the primary button then spans the full row.
            if (s.status == "active") {
                SoftButton("اتصال", Modifier.heightIn(min = 54.dp), Ic.power, enabled = true, onClick = { selectAndConnect(vm, s, nav) })
            }
        }
    }
}
