/*
 * Lays out the body of the subscription link card: a heading row, the link on one line, three
 * equal-width actions (copy, QR code, share), and the QR reveal. The caller owns showQr, and that
 * one flag drives both the middle button's label and whether the QR code is shown.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ServiceDetailCardContent(
    url: String,
    palette: Palette,
    context: Context,
    showQr: MutableState<Boolean>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the heading all the space the hint leaves, which pushes the hint to the
        // row's end.
        Text("لینک اشتراک", Modifier.weight(1f), color = palette.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text("برای ویندوز، آیفون یا گوشی دیگر", color = palette.muted, fontSize = 12.sp)
    }
    // Single-line link box on the inset background
    Text(ltr(url), color = palette.muted, fontSize = 12.5.sp, overflow = TextOverflow.Ellipsis, maxLines = 1,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(palette.inset)
            .padding(horizontal = 12.dp, vertical = 10.dp))
    // Each button has weight 1, so the three share the row equally after the 8dp gaps. Copy and
    // share get the raw url, not the ltr-wrapped display text.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        SoftButton("کپی", Modifier.weight(1f), Ic.copy) { copy(context, url, "لینک کپی شد") }
        // Flips the shared showQr flag. The label and the Reveal below read the same flag, so they
        // always change together.
        SoftButton(if (showQr.value) "بستن QR" else "کد QR", Modifier.weight(1f), Ic.qr, tinted = true) { showQr.value = !showQr.value }
        SoftButton("ارسال", Modifier.weight(1f), Ic.share, tinted = true) { shareText(context, url) }
    }
    Reveal(showQr.value) { ServiceDetailQrImage(url) }
}
