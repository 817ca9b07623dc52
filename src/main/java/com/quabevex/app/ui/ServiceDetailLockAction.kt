/*
 * Unlocks the current service by calling lock with false on its id.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableState
import com.quabevex.app.data.Service

suspend fun unlockService(vm: AppViewModel, info: MutableState<Service>) =
    vm.api.lock(info.value.id, false)
