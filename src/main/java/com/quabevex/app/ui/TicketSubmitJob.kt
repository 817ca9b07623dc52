/*
 * Sends a new support ticket built from the form's state holders. The entry function raises the
 * sending flag and launches the job. The job adds optional diagnostics, copies the photos to the
 * cache, opens the ticket and navigates to it. Failures are written to the error state, and the
 * flag is lowered again.
 */
package com.quabevex.app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The new-ticket form's send: marks it as sending, then submits a [TicketSubmitJob] in [scope]. */
internal fun submitTicket(
    scope: CoroutineScope, sending: MutableState<Boolean>, context: Context, vm: AppViewModel,
    serviceId: Long?, photos: List<Uri>, nav: NavController,
    attachReport: MutableState<Boolean>, subject: MutableState<String>,
    body: MutableState<String>, dept: MutableState<Long?>, error: MutableState<String?>,
) {
    // The flag is set before launching, so it is already true when this function returns, even
    // before the coroutine runs.
    sending.value = true
    scope.launch {
        TicketSubmitJob(context, vm, serviceId, photos, nav, attachReport, subject, body, dept, error, sending).submit()
    }
}

/** Submit a new support ticket: optional diagnostics, cache-copied photos, then navigate. */
private class TicketSubmitJob(
    private val context: Context, private val vm: AppViewModel,
    private val serviceId: Long?, private val photos: List<Uri>, private val nav: NavController,
    private val attachReport: MutableState<Boolean>, private val subject: MutableState<String>,
    private val body: MutableState<String>, private val dept: MutableState<Long?>,
    private val error: MutableState<String?>, private val sending: MutableState<Boolean>,
) {
    suspend fun submit() {
        try {
            // Diagnostics are gathered only when the toggle is on; otherwise openTicket receives
            // null.
            val diag = if (attachReport.value) {
                diagnostics(context, vm)
                    .mapKeys { (k, _) -> DIAG_KEYS[k] ?: k } // keys renamed via DIAG_KEYS
            } else null
            // Navigation happens only after openTicket returns. popUpTo("tickets") clears the back
            // stack above the tickets route.
            nav.navigate(Routes.ticket(vm.api.openTicket(
                subject.value, body.value, dept.value, serviceId,
                copyToCache(context, photos), diag,
            ).id)) { popUpTo("tickets") }
        } catch (e: Exception) { error.value = message(e) }
        // This line is reached after success or after any caught Exception, so the form is
        // re-enabled either way.
        sending.value = false
    }
}
