/*
 * Sends the requested auto-renew setting for the current service's id to the API.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableState
import com.quabevex.app.data.Service

suspend fun setAutoRenew(vm: AppViewModel, info: MutableState<Service>, on: Boolean) =
    vm.api.setAutoRenew(info.value.id, on)
