/*
 * Lays out one service inside a multi-service card. The label falls back from the service label to
 * the username and then to a fixed default. The QR button writes this service's id into the shared
 * `shown` state, and the parent reads that state to choose which QR code to draw. The send button
 * passes the id to `share`.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.quabevex.app.data.Service

@Composable
fun ServiceCardContent(
    service: Service,
    palette: Palette,
    current: Service?,
    shown: MutableState<Long?>,
    share: (Long) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val label = service.label ?: service.username ?: "اکانت"
        Text(text = label, modifier = Modifier.weight(1f), color = palette.ink, fontWeight = FontWeight.SemiBold)
        // The QR button only appears for other services whose link is ready.
        if (service.subscriptionUrl != null && service.id != current?.id) {
            TextButton(onClick = { shown.value = service.id }) { QrButtonText(palette) }
        }
        // Send is offered even when the service's link is not yet ready.
        TextButton(onClick = { share(service.id) }) { SendButtonText(palette) }
    }
}
