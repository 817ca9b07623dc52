/*
 * Shows a muted close-ticket button whose tap only sets closing to true.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable internal fun TicketCloseButton(palette: Palette, closing: MutableState<Boolean>) {
    SoftButton("بستن تیکت", tint = palette.muted) { closing.value = true }
}
