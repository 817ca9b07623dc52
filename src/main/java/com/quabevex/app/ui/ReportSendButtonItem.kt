/*
 * Places the report's send button in a lazy list and starts sending when it is clicked. The click
 * sets the shared sending state to true and launches sendReport in the caller's scope. sendReport
 * writes any failure into the error state and clears sending afterwards, so these states are
 * shared with the rest of the screen.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.ReportSendButtonItem(scope: CoroutineScope, vm: AppViewModel, id: Long, nav: NavController, testing: Boolean, sending: MutableState<Boolean>, issue: MutableState<String>, details: MutableState<String>, diagnostics: MutableState<Map<String, Any?>>, error: MutableState<String?>) {
    // While testing is on, the button is disabled and its label changes, so no report can be
    // started mid-test.
    PrimaryButton(
        text = if (testing) "چند لحظه صبر کنید…" else "ارسال گزارش",
        loading = sending.value,
        enabled = !testing,
        onClick = {
            startReportSend(scope, sending, vm, id, nav, issue, details, diagnostics, error)
        }
    )
}

/** The send button's click: marks the report as sending, then sends it in [scope]. */
internal fun startReportSend(scope: CoroutineScope, sending: MutableState<Boolean>, vm: AppViewModel, id: Long, nav: NavController, issue: MutableState<String>, details: MutableState<String>, diagnostics: MutableState<Map<String, Any?>>, error: MutableState<String?>)
{
    sending.value = true
    scope.launch {
        sendReport(
            vm = vm,
            id = id,
            nav = nav,
            issue = issue.value,
            details = details.value,
            diagnostics = diagnostics.value,
            error = error,
            sending = sending
        )
    }
}
