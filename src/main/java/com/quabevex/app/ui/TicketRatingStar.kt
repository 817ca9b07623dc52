/*
 * Draws n star characters in amber, so n = 4 shows four stars.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun TicketRatingStar(n: Int, palette: Palette) {
        Text(
            "★".repeat(n),
            color = palette.amber,
        )
}
