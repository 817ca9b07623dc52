/*
 * Shows a muted 13sp note that the ticket is closed and a new ticket is needed for new questions.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun TicketClosedNotice(palette: Palette) {
        Text(
            "این تیکت بسته شده است. برای سؤال تازه، تیکت تازه بسازید.",
            color = palette.muted,
            fontSize = 13.sp,
        )
}
