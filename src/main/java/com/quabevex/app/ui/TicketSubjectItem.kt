/*
 * Shows a ticket's subject line as bold 16sp text in the palette's ink colour.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Ticket

@Composable
internal fun TicketSubjectItem(ticket: Ticket, palette: Palette) {
        Text(
            ticket.subject,
            color = palette.ink,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
}
