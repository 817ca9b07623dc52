@file:JvmName("AccountScreensKt")
@file:JvmMultifileClass

package com.quabevex.app.ui

import com.quabevex.app.data.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs in the given scope, so cancelling that scope also skips the reload.
 */
internal fun launchDeviceRemoval(
    scope: CoroutineScope,
    reload: () -> Unit,
    model: AppViewModel,
    device: Device,
) {
    scope.launch {
        // A failed removal is ignored; the list is reloaded either way.
        runCatching { model.api.removeDevice(device.id) }
        reload()
    }
}
