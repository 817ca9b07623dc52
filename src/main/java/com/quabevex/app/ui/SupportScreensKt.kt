@file:JvmName("SupportScreensKt")
@file:JvmMultifileClass

package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.Ticket

/** The account's tickets, newest first as the panel sends them; a tap opens the chat. */
@Composable
fun Tickets(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current
    Loaded(Unit, { vm.api.tickets() }) { list: List<Ticket> ->
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (list.isEmpty()) {
                Empty("تیکتی ندارید.", "تیکت تازه", Ic.chat) { nav.navigate(Routes.newTicket()) }
            }
            list.forEach { ticket ->
                Card(onClick = { nav.navigate(Routes.ticket(ticket.id)) }) {
                    TicketSubjectItem(ticket, p)
                    // The status label comes from the panel; the date is that of the last reply.
                    val meta = listOfNotNull(
                        ticket.statusLabel ?: ticket.status.takeIf { it.isNotEmpty() },
                        ticket.lastReplyAt?.let { dateFa(it, true) },
                    ).joinToString("، ")
                    if (meta.isNotEmpty()) Text(meta, color = p.muted, fontSize = 12.sp)
                }
            }
            if (list.isNotEmpty()) {
                PrimaryButton("تیکت تازه") { nav.navigate(Routes.newTicket()) }
            }
        }
    }
}

/** The text to show for a failed support action. */
fun Throwable.friendlyMessage(): String = com.quabevex.app.ui.message(this)
