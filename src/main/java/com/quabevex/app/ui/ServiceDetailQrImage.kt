/*
 * Shows the QR code for the given url centred across the full width, with a small top gap that
 * separates it from the buttons above.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ServiceDetailQrImage(url: String) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        QrCode(url, 220)
    }
}
