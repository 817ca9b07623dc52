/*
 * Saves pin through vm.session.setPin, then clears both entry fields and posts a confirmation to
 * info.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableState

internal suspend fun savePinAndReset(
    vm: AppViewModel,
    pin: MutableState<String>,
    again: MutableState<String>,
    info: MutableState<String>,
) {
    vm.session.setPin(pin.value)
    pin.value = ""
    again.value = ""
    info.value = "قفل روشن شد."
}
