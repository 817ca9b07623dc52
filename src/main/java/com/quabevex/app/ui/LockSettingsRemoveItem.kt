/*
 * Shows one tappable row that turns the app lock off by clearing the session PIN in a coroutine.
 * It then posts a confirmation into an info state owned by the caller.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Card with a single "disable lock" row. */
internal class LockSettingsRemoveItem(
    private val p: Palette,
    private val scope: CoroutineScope,
    private val vm: AppViewModel,
    private val info: MutableState<String?>,
) {

    @Composable
    fun invoke(item: LazyItemScope) {
        Card {
            // The row takes p.rose as its value colour. A tap goes straight to removal with no
            // confirmation step.
            MenuRow(
                title = "خاموش کردن قفل",
                valueColor = p.rose,
                onClick = { launchPinRemoval(scope, info, vm) },
            )
        }
    }

    private fun launchPinRemoval(
        scope: CoroutineScope,
        info: MutableState<String?>,
        vm: AppViewModel,
    ) {
        removePin(scope, info, vm)
    }
}

/** Turns the app lock off in [scope], then confirms it in [info]. */
internal fun removePin(
    scope: CoroutineScope,
    info: MutableState<String?>,
    vm: AppViewModel,
) {
    scope.launch {
        vm.session.setPin(null)
        // This is set only after setPin(null) returns, so the message never appears before the
        // session update finishes, or at all if the update throws.
        info.value = "قفل خاموش شد."
    }
}
