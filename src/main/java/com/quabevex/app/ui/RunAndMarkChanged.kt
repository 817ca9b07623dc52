/*
 * Runs the action, then sets changed to true; if the action throws, the flag stays unset.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableState

private suspend fun runAndMarkChanged(
    action: suspend () -> Unit,
    changed: MutableState<Boolean>,
) {
    action()
    changed.value = true
}
