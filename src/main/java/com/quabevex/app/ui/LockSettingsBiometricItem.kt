/*
 * Shows a card with a biometric unlock switch. The switch's checked value is read from a shared
 * State<Boolean>, and each flip saves the new value to the session by launching a coroutine in a
 * scope the caller supplies. The switch never writes that state itself, so what it shows changes
 * only when whatever holds biometricDelegate updates it.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Biometric toggle; flipping it saves the setting in the session. */
internal class LockSettingsBiometricItem(
    private val scope: CoroutineScope,
    private val vm: AppViewModel,
    private val biometricDelegate: State<Boolean>,
) {

    @Composable
    fun invoke(item: LazyItemScope) {
        Card {
            val biometric by biometricDelegate
            // The switch is driven only by biometricDelegate. onChange hands the requested value
            // to setBiometric and changes nothing locally.
            ToggleRow(
                title = "باز کردن با اثر انگشت",
                subtitle = null,
                checked = biometric,
                onChange = { launchBiometricUpdate(scope, vm, it) },
            )
        }
    }

    private fun launchBiometricUpdate(scope: CoroutineScope, vm: AppViewModel, on: Boolean) {
        setBiometric(scope, vm, on)
    }
}

/** Saves the biometric switch's new state [on] in the session, from [scope]. */
internal fun setBiometric(scope: CoroutineScope, vm: AppViewModel, on: Boolean)
{
        // This returns at once, and the session save runs later inside the scope's coroutine.
        scope.launch { vm.session.setBiometric(on) }
}
