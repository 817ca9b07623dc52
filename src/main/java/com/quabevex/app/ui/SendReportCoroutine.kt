/*
 * Sends the report, then opens the new ticket or stores the failure message.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

suspend fun sendReport(vm: AppViewModel, id: Long, nav: NavController, issue: String, details: String, diagnostics: Map<String, Any?>, error: MutableState<String?>, sending: MutableState<Boolean>) {
    try {
        // Keys found in KEYS are renamed and all others are kept as they are.
        val ticket = vm.api.report(id, issue, details, diagnostics.mapKeys { entry -> KEYS[entry.key] ?: entry.key })
        // Replace the service screen with the new ticket
        nav.navigate(Routes.ticket(ticket.id)) { popUpTo(Routes.service(id)) }
    } catch (e: Exception) {
        error.value = message(e)
    }
    // Reached after success or a caught failure, ending the loading state.
    sending.value = false
}
