/*
 * Places the detail group rows inside a Group container and forwards act, the view model, the
 * service state and navigation unchanged.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.quabevex.app.data.Service

@Composable
fun ServiceDetailGroupItem(
    act: (suspend () -> Any?, String?) -> Unit,
    vm: AppViewModel,
    info: MutableState<Service>,
    nav: NavController
) {
    Group {
        ServiceDetailGroupBody(act, vm, info, nav)
    }
}
